/*
 * Volume screen with three seek bars, for the ring, alarm and notification streams. Each bar is
 * set to its stream's maximum and current level from AudioManager. Every progress change writes
 * the new level straight back to that stream, so moving a bar changes the system volume at once.
 * Because it extends MainActivity, MainActivity.onCreate first sets up its own layout, ads and
 * call-state listener, and only then does this screen's layout replace the content.
 */
package jalnorix.caller.name.ringtone;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

public class SeekbarActivity extends MainActivity {
	private SeekBar ringVolumeControl = null;
	private SeekBar alarmVolumeControl = null;
	private SeekBar notificationVolumeControl = null;
	AudioManager audioManager;
	Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// super.onCreate runs all of MainActivity's setup, including its findViewById calls on
		// activity_main ids and its ad loading, before setContentView swaps in the seekbar layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seekbar);

		btn_ok = findViewById(R.id.btn_ok);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxRingVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		int curRingVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_RING);

		int maxAlarmVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		int curAlarmVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_ALARM);

		int maxNotificationVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		int curNotificationVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

		ringVolumeControl = findViewById(R.id.volume_bar);
		alarmVolumeControl = findViewById(R.id.volume_bar1);
		notificationVolumeControl = findViewById(R.id.volume_bar2);

		// Bar positions map one to one onto volume steps: with a stream maximum of 7, the bar runs
		// 0 to 7 and position 5 sets level 5.
		ringVolumeControl.setMax(maxRingVolume);
		ringVolumeControl.setProgress(curRingVolume);
		alarmVolumeControl.setMax(maxAlarmVolume);
		alarmVolumeControl.setProgress(curAlarmVolume);
		notificationVolumeControl.setMax(maxNotificationVolume);
		notificationVolumeControl.setProgress(curNotificationVolume);
		// The listeners are attached after the initial setProgress calls, so loading the current
		// levels does not write them back to the streams.
		ringVolumeControl
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progressChanged = 0;

					@Override
					public void onProgressChanged(SeekBar seekcontrol, int progress,
							boolean fromUser) {

						progressChanged = progress;
						// FLAG_PLAY_SOUND plays a sample tone at the new level, and
						// FLAG_ALLOW_RINGER_MODES allows the change to move the ringer mode, for
						// example when the ring level reaches 0.
						audioManager.setStreamVolume(
								AudioManager.STREAM_RING, progress,
								AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekcontrol) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekcontrol) {

					}
				});

		alarmVolumeControl
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progressChanged = 0;

					@Override
					public void onProgressChanged(SeekBar seekcontrol, int progress,
							boolean fromUser) {

						progressChanged = progress;
						audioManager.setStreamVolume(
								AudioManager.STREAM_ALARM, progress,
								AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekcontrol) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekcontrol) {

					}
				});
		notificationVolumeControl
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progressChanged = 0;

					@Override
					public void onProgressChanged(SeekBar seekcontrol, int progress,
							boolean fromUser) {

						progressChanged = progress;
						audioManager
								.setStreamVolume(
										AudioManager.STREAM_NOTIFICATION,
										progress, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekcontrol) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekcontrol) {

					}

				});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Levels were already applied while dragging, so finishing only closes the screen.
				finish();
			}
		});
	}

}
