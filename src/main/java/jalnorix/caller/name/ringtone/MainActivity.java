/*
 * Main screen. Two toggles switch the call and SMS receivers on or off, each by storing a flag in
 * the shared preference file and by changing that receiver's enabled state in the package manager;
 * onResume restores the toggles from those flags. Buttons open the Prefs screen, the volume screen
 * and the system text-to-speech settings. A banner ad and an interstitial load in onCreate, and
 * the interstitial is shown as soon as it reports loaded. A PhoneCallListener is registered for
 * call states in onCreate and detached in onDestroy.
 */
package jalnorix.caller.name.ringtone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	ToggleButton tgl_call, tgl_sms;
	Button btn_setting, btn_volume, btn_tts;
	private InterstitialAd interstitial;
	private PhoneCallListener phoneListener;
	public String LOG_TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tgl_call = findViewById(R.id.tglbtn);
		tgl_sms = findViewById(R.id.tglbtn1);
		btn_setting = findViewById(R.id.button1);
		btn_volume = findViewById(R.id.button2);
		btn_tts = findViewById(R.id.button3);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Shows the interstitial the moment it loads; a failed load is ignored, so nothing is
		// shown.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}

			public void onAdFailedToLoad(int errorCode) {
			}

		});

		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		// The same request object serves both the banner and the interstitial.
		interstitial.loadAd(adRequest);

		// Toggle for the call receiver
		tgl_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isChecked already holds the new state when onClick runs, so checked means the
				// user has just turned the toggle on.
				if (tgl_call.isChecked()) {

					SharedPreferences preferences = getSharedPreferences(
							"jalnorix.caller.name.ringtone",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// "btn" is the key onResume reads back to restore the call toggle.
					editor.putBoolean("btn", true);
					// commit writes synchronously, so the flag is stored before the receiver's
					// enabled state changes.
					editor.commit();
					PackageManager pacManager = getPackageManager();
					ComponentName rcv = new ComponentName(
							getApplicationContext(),
							CustomBroadcastReceiver.class);
					// Enabling the manifest receiver lets call broadcasts reach it again;
					// DONT_KILL_APP keeps this app's process alive across the change.
					pacManager.setComponentEnabledSetting(rcv,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);

				} else {

					SharedPreferences preferences = getSharedPreferences(
							"jalnorix.caller.name.ringtone",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("btn", false);
					editor.commit();
					PackageManager pacManager = getPackageManager();
					ComponentName rcv = new ComponentName(
							getApplicationContext(),
							CustomBroadcastReceiver.class);
					// A disabled receiver component gets no broadcasts, whether or not the app is
					// running.
					pacManager.setComponentEnabledSetting(rcv,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);

				}
			}
		});

		// Toggle for the SMS receiver

		tgl_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tgl_sms.isChecked()) {
					SharedPreferences preferences = getSharedPreferences(
							"jalnorix.caller.name.ringtone",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// "btn1" holds the SMS toggle state that onResume reads back.
					editor.putBoolean("btn1", true);
					editor.commit();
					PackageManager pacManager = getPackageManager();
					ComponentName rcv = new ComponentName(
							getApplicationContext(),
							CustomBroadcastReceiversms.class);
					pacManager.setComponentEnabledSetting(rcv,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);

				} else {

					SharedPreferences preferences = getSharedPreferences(
							"jalnorix.caller.name.ringtone",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("btn1", false);
					editor.commit();
					PackageManager pacManager = getPackageManager();
					ComponentName rcv = new ComponentName(
							getApplicationContext(),
							CustomBroadcastReceiversms.class);
					pacManager.setComponentEnabledSetting(rcv,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
				}

			}
		});

		btn_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(MainActivity.this, Prefs.class);
				startActivity(i);
			}
		});

		btn_volume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(MainActivity.this, SeekbarActivity.class);
				startActivity(i);

			}
		});

		btn_tts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the system text-to-speech settings by action string; the new-task flag
				// starts that screen in its own task.
				intent.setAction("com.android.settings.TTS_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

		phoneListener = new PhoneCallListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// This registration pairs with the LISTEN_NONE call in onDestroy, which detaches the same
		// listener object.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Toggles read the same preference file and keys the click handlers and Prefs write; a
		// missing key shows as checked.
		SharedPreferences preferences = getSharedPreferences(
				"jalnorix.caller.name.ringtone", Context.MODE_PRIVATE);
		tgl_call.setChecked(preferences.getBoolean("btn", true));
		tgl_sms.setChecked(preferences.getBoolean("btn1", true));
	}

	/**
	 * Detaching before super.onDestroy stops call-state callbacks once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Called from onAdLoaded; the isLoaded check keeps show() from running on an ad that is not
	 * ready.
	 */
	public void displayInterstitial() {

		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * An inner class, so it can log under the activity's LOG_TAG. It logs the ringing, off-hook
	 * and idle states, and off-hook also sets isPhoneCalling.
	 */
	public class PhoneCallListener extends PhoneStateListener {

		private boolean isPhoneCalling = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			// The checks are separate ifs, but the three states are distinct values, so at most
			// one branch runs per callback.
			if (TelephonyManager.CALL_STATE_RINGING == state) {
				// phone ringing
				Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
			}

			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				// active
				Log.i(LOG_TAG, "OFFHOOK");

				isPhoneCalling = true;
			}

			if (TelephonyManager.CALL_STATE_IDLE == state) {
				// idle
				Log.i(LOG_TAG, "IDLE number");

			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
