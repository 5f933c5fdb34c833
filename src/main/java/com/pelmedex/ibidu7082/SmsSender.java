/*
 * Runnable that, when run, sends its body as one SMS to its number through the default SmsManager,
 * with no sent or delivery callbacks.
 */
package com.pelmedex.ibidu7082;

import android.telephony.SmsManager;

/**
 * Sends one text message.
 */
final class SmsSender implements Runnable {
	private String body;
	private String number;

	SmsSender(String body, String number) {
		this.body = body;
		this.number = number;
	}

	@Override
	public final void run() {
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(number, null, body, null, null);
	}
}
