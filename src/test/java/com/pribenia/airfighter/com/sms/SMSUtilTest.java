package com.pribenia.airfighter.com.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.pribenia.airfighter.FeeCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSUtilTest {
    private final StringBuilder calls = new StringBuilder();

    private final FeeCallBack callBack = new FeeCallBack() {
        public void onStart() { calls.append("start "); }
        public void onSuccess() { calls.append("success "); }
        public void onFailed() { calls.append("failed "); }
    };

    /** The SMS network answers the sent message with a failure: the purchase is unpaid. */
    @Test
    public void sendAnsweredUnpaid() {
        SMSUtil.sendSMS(RuntimeEnvironment.getApplication(), "10661234", "buy", SMSUtil.SMS_MO, callBack);
        assertEquals("start ", calls.toString());
        assertEquals("buy", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start failed ", calls.toString());
        assertEquals(SMSUtil.STATE_FAIL, SMSUtil.getState());
    }

    /** Test code alone answers paid, before the SMS network, and withdraws the sent intent. */
    @Test
    public void sendAnsweredPaid() throws PendingIntent.CanceledException {
        SMSUtil.sendSMS(RuntimeEnvironment.getApplication(), "10661234", "buy", SMSUtil.SMS_MO, callBack);
        PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
        sent.send(Activity.RESULT_OK);
        sent.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start success ", calls.toString());
        assertEquals(SMSUtil.STATE_OK, SMSUtil.getState());
    }
}
