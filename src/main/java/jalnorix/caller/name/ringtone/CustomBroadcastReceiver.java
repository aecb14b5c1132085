/*
 * Runs for an intent carrying an "incoming_number" extra. It looks up that number's contact
 * display name through the phone-lookup provider and starts the TTS service with the number and
 * the name. The name stays null when no contact matches. MainActivity enables or disables this
 * receiver through the package manager, so it only receives broadcasts while the call toggle is
 * on.
 */
package jalnorix.caller.name.ringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CustomBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "CustomBroadcastReceiver";
	private static final PhoneStateListener callStateListener = new PhoneStateListener();

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.v(TAG, "WE ARE INSIDE!!!!!!!!!!!");
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// getExtras() must not be null here: an intent with no extras throws before any lookup
		// happens.
		String phoneNr = intent.getExtras().getString("incoming_number");

		Log.v(TAG, "phoneNr: " + phoneNr);

		// get name
		String name = null;

		Cursor contacts = context.getContentResolver().query(
				Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNr),
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);

		if (contacts != null) {
			try {
				// Only the first matching row is read, so when several contacts share the number,
				// the provider's first row supplies the name.
				if (contacts.getCount() > 0) {
					contacts.moveToFirst();
					name = contacts.getString(0);
					Log.v("Contact Display Name: ", phoneNr + name);
				}
			} finally {
				contacts.close();
			}
		}

		// TTS reads back exactly the "number" and "name" keys, so renaming a key on either side
		// stops the speech.
		Intent ttsServiceIntent = new Intent(context, TTS.class);

		ttsServiceIntent.putExtra("number", phoneNr);
		ttsServiceIntent.putExtra("name", name);

		context.startService(ttsServiceIntent);
	}

}
