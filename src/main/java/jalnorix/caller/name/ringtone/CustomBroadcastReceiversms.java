/*
 * On an SMS_RECEIVED broadcast, rebuilds the sender and the full body from the PDUs in the extras.
 * It then looks up the sender's contact display name and starts TTS1 with sender, body and name
 * under "msg_from", "msg_body" and "name1". For any other action, sender and body stay null.
 * MainActivity switches this receiver on and off through the package manager.
 */
package jalnorix.caller.name.ringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.util.Log;

public class CustomBroadcastReceiversms extends BroadcastReceiver {

	private static final String TAG = "CustomBroadcastReceiversms";

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.v(TAG, "WE ARE INSIDE sms!!!!!!!!!!!");

		String phoneNr = null;
		String sms = null;
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {

				// If parsing fails partway, the sender and body keep what the loop had reached,
				// and the code still goes on to the lookup.
				try {

					// "pdus" holds one raw PDU byte array per message part; its length sets how
					// many SmsMessage objects are built.
					Object[] pdus = (Object[])bundle.get("pdus");
					Log.v(TAG, "pdus: "+pdus);
					SmsMessage[] msgs =new SmsMessage[pdus.length];

					// A long message can arrive as several PDUs; each pass overwrites the sender
					// and appends its part's body, so the whole body is passed on in order.
					for (int i=0; i<msgs.length; i++) {

						msgs[i]=SmsMessage.createFromPdu((byte[])pdus[i]);

						phoneNr = msgs[i].getOriginatingAddress();

						Log.v(TAG, "msg from: " + phoneNr);	
						// Starting from "" on the first pass stops the initial null from becoming
						// the text "null". With parts "Hel" and "lo", pass 0 gives "Hel" and pass
						// 1 gives "Hello".
						sms = (i == 0 ? "" : sms) + msgs[i].getMessageBody();
						Log.v(TAG, "msg body: " + sms);

					}

				} catch (Exception e) {
				}
			}


		}

		Log.v(TAG, "phoneNr: " + phoneNr);

		// get name
		String name = null;

		// Same lookup as for calls; name stays null when no contact matches.
		Cursor contacts = context.getContentResolver().query(
				Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNr),
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);

		if (contacts != null) {
			try {
				if (contacts.getCount() > 0) {
					contacts.moveToFirst();
					name = contacts.getString(0);
					Log.v("Contact Display Name: ", phoneNr + name);
				}
			} finally {
				contacts.close();
			}
		}
		// TTS1 reads exactly these three keys, and a null name there makes it speak the number
		// instead.
		Intent ttsServiceIntent = new Intent(context, TTS1.class);

		ttsServiceIntent.putExtra("msg_from", phoneNr);
		ttsServiceIntent.putExtra("msg_body", sms);
		ttsServiceIntent.putExtra("name1", name);


		context.startService(ttsServiceIntent);

	}

}
