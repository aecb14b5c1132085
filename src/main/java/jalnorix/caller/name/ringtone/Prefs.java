/*
 * Lets the user switch call and SMS announcing from a settings list. Both checkbox preferences are
 * bound to the same shared file the home screen reads, and each change turns the matching
 * broadcast receiver on or off before the new value is stored.
 */
package jalnorix.caller.name.ringtone;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Preferences screen over the home toggles' preference file and keys. A change enables or
 * disables the matching receiver, as the toggles do.
 */
public class Prefs extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before addPreferencesFromResource, or the checkboxes would load from and save
		// to the default preference file instead.
		getPreferenceManager().setSharedPreferencesName("jalnorix.caller.name.ringtone");
		addPreferencesFromResource(R.xml.prefs);
		findPreference("btn").setOnPreferenceChangeListener(this);
		findPreference("btn1").setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any key other than "btn" selects the SMS receiver.
		Class<?> receiver = "btn".equals(preference.getKey()) ? CustomBroadcastReceiver.class
				: CustomBroadcastReceiversms.class;
		getPackageManager().setComponentEnabledSetting(
				new ComponentName(getApplicationContext(), receiver),
				(Boolean) newValue ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		// Returning true lets the preference save the new value.
		return true;
	}
}
