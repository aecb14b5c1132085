/*
 * Drives the home screen and the screens it opens through their real views. The tests check the
 * starting state, the two announce toggles and the settings list against the shared preference
 * file and the receivers' enabled state, the volume bars against the audio streams, and the TTS
 * button's intent. Each test reads state straight from the package manager and the preference
 * file, not from the activities.
 */
package jalnorix.caller.name.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * The test application, whose preference file and package manager the tests inspect.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private boolean saved(String key) {
		// A missing key reads as true, so a fresh install counts as switched on.
		return app.getSharedPreferences("jalnorix.caller.name.ringtone", Context.MODE_PRIVATE)
				.getBoolean(key, true);
	}

	private boolean enabled(Class<?> receiver) {
		int state = app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, receiver));
		// A receiver left at its default state counts as enabled; only an explicit disable counts
		// as off.
		return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	}

	private static boolean checked(Activity activity, int toggle) {
		return ((ToggleButton) activity.findViewById(toggle)).isChecked();
	}

	private static Intent click(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// Returns the intent the click started, or null if it started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeScreenOpensWithBothTogglesOnButtonsAdAndMenu() {
		MainActivity main = launch().get();
		assertTrue(checked(main, R.id.tglbtn));
		assertTrue(checked(main, R.id.tglbtn1));
		assertEquals("Settings", ((Button) main.findViewById(R.id.button1)).getText());
		assertEquals("Volume", ((Button) main.findViewById(R.id.button2)).getText());
		assertEquals("Text to speech", ((Button) main.findViewById(R.id.button3)).getText());
		assertNotNull(main.findViewById(R.id.adView));
		// True means the activity built an options menu.
		assertTrue(main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(main)));
	}

	/**
	 * Switches a toggle off and back on. After the first click both the stored key and the
	 * receiver must be off, and a fresh launch must show the toggle unchecked. After the second
	 * click, on that new launch, both must be on again.
	 */
	private void assertToggleSwitches(int toggle, String key, Class<?> receiver) {
		MainActivity main = launch().get();
		main.findViewById(toggle).performClick();
		assertFalse(saved(key));
		assertFalse(enabled(receiver));
		// A new launch proves the toggle state comes from the stored preference, not from the
		// first activity's views.
		MainActivity relaunched = launch().get();
		assertFalse(checked(relaunched, toggle));
		relaunched.findViewById(toggle).performClick();
		assertTrue(saved(key));
		assertTrue(enabled(receiver));
	}

	@Test
	public void callToggleStoresChoiceAndSwitchesCallReceiver() {
		assertToggleSwitches(R.id.tglbtn, "btn", CustomBroadcastReceiver.class);
	}

	@Test
	public void smsToggleStoresChoiceAndSwitchesSmsReceiver() {
		assertToggleSwitches(R.id.tglbtn1, "btn1", CustomBroadcastReceiversms.class);
	}

	@Test
	public void settingsChangeSmsChoiceAndHomeShowsItOnReturn() {
		ActivityController<MainActivity> home = launch();
		Intent intent = click(home.get(), R.id.button1);
		// Pausing and stopping home here lets restart().resume() later run its return path, where
		// the toggles are read again.
		home.pause().stop();
		Prefs prefs = Robolectric.buildActivity(Prefs.class, intent).setup().get();
		assertTrue(((CheckBoxPreference) prefs.findPreference("btn")).isChecked());
		assertTrue(((CheckBoxPreference) prefs.findPreference("btn1")).isChecked());
		ListView list = prefs.getListView();
		// The list has no item views until populated, and an item click needs them.
		shadowOf(list).populateItems();
		// Position 1 is the second preference; the assertions below show it is "btn1".
		assertTrue(shadowOf(list).performItemClick(1));
		assertFalse(saved("btn1"));
		assertFalse(enabled(CustomBroadcastReceiversms.class));
		// Home must pick up the change made in settings when it returns, while the call toggle
		// stays on.
		home.restart().resume();
		assertFalse(checked(home.get(), R.id.tglbtn1));
		assertTrue(checked(home.get(), R.id.tglbtn));
		// Clicking the same item again flips the checkbox back on.
		shadowOf(list).performItemClick(1);
		assertTrue(saved("btn1"));
		assertTrue(enabled(CustomBroadcastReceiversms.class));
	}

	@Test
	public void volumeScreenShowsAndSetsStreamVolumesAndOkCloses() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// A known non-zero alarm volume checks that the bar starts at the stream's current level,
		// not at zero.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
		Intent intent = click(launch().get(), R.id.button2);
		SeekbarActivity volume = Robolectric.buildActivity(SeekbarActivity.class, intent).setup().get();
		int[] bars = { R.id.volume_bar, R.id.volume_bar1, R.id.volume_bar2 };
		int[] streams = { AudioManager.STREAM_RING, AudioManager.STREAM_ALARM,
				AudioManager.STREAM_NOTIFICATION };
		for (int i = 0; i < bars.length; i++) {
			SeekBar bar = volume.findViewById(bars[i]);
			assertEquals(audio.getStreamMaxVolume(streams[i]), bar.getMax());
			assertEquals(audio.getStreamVolume(streams[i]), bar.getProgress());
			// Sets 3, 4 and 5 in turn. Moving a bar must change its stream's volume at once, with
			// no OK press needed.
			bar.setProgress(i + 3);
			assertEquals(i + 3, audio.getStreamVolume(streams[i]));
		}
		volume.findViewById(R.id.btn_ok).performClick();
		assertTrue(volume.isFinishing());
	}

	@Test
	public void textToSpeechButtonOpensSystemTtsSettings() {
		Intent intent = click(launch().get(), R.id.button3);
		assertEquals("com.android.settings.TTS_SETTINGS", intent.getAction());
		// The mask checks only that the new-task flag is set, whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
