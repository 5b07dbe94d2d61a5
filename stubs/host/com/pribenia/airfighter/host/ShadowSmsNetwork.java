/*
 * Host stand-in for the phone's SMS network: a Robolectric shadow of android.telephony.SmsManager
 * (registered in robolectric.properties). Billing is not rebuilt: every text message sent is
 * recorded (as Robolectric's ShadowSmsManager does) and answered on the main thread through its
 * sent PendingIntent with a failure result, so the sender hears "not sent" (unpaid).
 */
package com.pribenia.airfighter.host;

import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class ShadowSmsNetwork extends ShadowSmsManager {
    @Implementation
    @Override
    protected void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        Log.i("SmsNetwork", "text to " + destinationAddress + " not sent");
        if (sentIntent != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    sentIntent.send(RuntimeEnvironment.getApplication(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
                } catch (PendingIntent.CanceledException e) {
                    Log.i("SmsNetwork", "sender no longer waits for the answer");
                }
            });
        }
    }
}
