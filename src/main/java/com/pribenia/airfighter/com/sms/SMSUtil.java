/*
 * Sends one text message and reports its outcome through a FeeCallBack. onStart fires first, then
 * two one-shot broadcast receivers are registered for the sent and delivered actions, and only
 * then is the message sent. The sent receiver sets the shared static state and calls onSuccess or
 * onFailed. The callback is a single static field, so a later call replaces it, and any receiver
 * still pending then reports to the newer callback.
 */
package com.pribenia.airfighter.com.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.pribenia.airfighter.FeeCallBack;

public class SMSUtil {

	/**
	 * Message kinds passed as smsType; only SMS_MO reports a failed send.
	 */
	public static final int SMS_MO = 1;
	public static final int SMS_COFM = 2;

	public static final int STATE_SENDING = 0;
	public static final int STATE_OK = 1;
	public static final int STATE_FAIL = 2;

	/**
	 * Last known result, read through getState; as an int it starts at 0, which equals
	 * STATE_SENDING.
	 */
	private static int state;
	private static FeeCallBack feeCallBack;

	public static void sendSMS(Context context, String phoneNum, String message,
			final int smsType, FeeCallBack fcb) {
		feeCallBack=fcb;
		feeCallBack.onStart();
		try {
			SmsManager smsManage = SmsManager.getDefault();

			// The action string carries the phone number, so sends to different numbers register
			// filters that do not match each other's broadcasts.
			final String SENT_SMS_ACTION = "DJ_SENT_SMS_ACTION_" + phoneNum;
			final String DELIVERED_SMS_ACTION = "DJ_DELIVERED_SMS_ACTION_"
					+ phoneNum;
			Intent sentIntent = new Intent(SENT_SMS_ACTION);
			PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
					sentIntent, 0);
			Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
			PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
					deliverIntent, 0);
			// 注册的广播，不收到短信，回调方法不会执行的
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context _context, Intent _intent) {
					// The result code is the one the platform attaches to the sent PendingIntent,
					// so RESULT_OK means the message left the device.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						state = STATE_OK;
						feeCallBack.onSuccess();
						break;
					default:
						// For any other kind, a failed send changes neither the state nor the
						// callback.
						if (smsType == SMS_MO) {
							state = STATE_FAIL;
							feeCallBack.onFailed();
						}
						break;
					}
					// Unregisters after the first broadcast, so each receiver handles exactly one
					// result.
					_context.unregisterReceiver(this);
				}
			}, new IntentFilter(SENT_SMS_ACTION));

			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context _context, Intent _intent) {
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						if (smsType == SMS_MO) {
							// 送达
						}
						break;
					default:
						if (smsType == SMS_MO) {
						}
						break;
					}
					_context.unregisterReceiver(this);
				}
			}, new IntentFilter(DELIVERED_SMS_ACTION));

			// Sending comes after both registrations so that no result broadcast arrives before a
			// receiver is listening.
			smsManage.sendTextMessage(phoneNum, null, message, sentPI,
					deliverPI);
		} catch (Exception ex) {
			// Any exception thrown while setting up or sending is reported as a failure at once.
			ex.printStackTrace();
			state = STATE_FAIL;
			feeCallBack.onFailed();
		}
	}

	public static int getState(){
		return state;
	}
}
