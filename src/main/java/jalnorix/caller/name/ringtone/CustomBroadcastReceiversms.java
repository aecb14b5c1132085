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
		Bundle bundle = intent.getExtras();

		String phoneNr1 = null;
		String sms = null;
		// Only SMS_RECEIVED broadcasts are parsed; any other action goes on to the lookup with a
		// null sender and body.
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle1 = intent.getExtras();
			if (bundle1 != null) {

				try {

					Object[] pdus = (Object[])bundle1.get("pdus");
					Log.v(TAG, "pdus: "+pdus);
					SmsMessage[] msgs =new SmsMessage[pdus.length];

					// A long message can arrive as several PDUs; each pass overwrites the sender
					// and appends its part's body, so the whole body is passed on in order.
					for (int i=0; i<msgs.length; i++) {

						msgs[i]=SmsMessage.createFromPdu((byte[])pdus[i]);

						phoneNr1 = msgs[i].getOriginatingAddress();

						Log.v(TAG, "msg from: " + phoneNr1);	
						sms = (i == 0 ? "" : sms) + msgs[i].getMessageBody();
						Log.v(TAG, "msg body: " + sms);

					}

				} catch (Exception e) {
				}
			}


		}

		Log.v(TAG, "phoneNr: " + phoneNr1);

		// get name
		String name1 = null;

		// Same lookup as for calls; name1 stays null when no contact matches.
		Cursor contacts = context.getContentResolver().query(
				Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNr1),
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);

		if (contacts != null) {
			try {
				if (contacts.getCount() > 0) {
					contacts.moveToFirst();
					name1 = contacts.getString(0);
					Log.v("Contact Display Name: ", phoneNr1 + name1);
				}
			} finally {
				contacts.close();
			}
		}
		// TTS1 reads these three extras and speaks only if at least one is non-null.
		Intent ttsServiceIntent = new Intent(context, TTS1.class);

		ttsServiceIntent.putExtra("msg_from", phoneNr1);
		ttsServiceIntent.putExtra("msg_body", sms);
		ttsServiceIntent.putExtra("name1", name1);


		context.startService(ttsServiceIntent);

	}

}
