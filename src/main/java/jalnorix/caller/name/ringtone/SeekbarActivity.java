package jalnorix.caller.name.ringtone;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * Sliders for ring, alarm and notification volume. Because this extends MainActivity,
 * super.onCreate runs all of that setup (ads, toggles, phone listener) against activity_main
 * before setContentView swaps in activity_seekbar.
 */
public class SeekbarActivity extends MainActivity {
	private SeekBar volumeControl = null;
	private SeekBar volumeControl1 = null;
	private SeekBar volumeControl2 = null;
	AudioManager audioManager;
	Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seekbar);

		Button btn_ok = (Button) findViewById(R.id.btn_ok);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		int curVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_RING);

		int maxVolume1 = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		int curVolume1 = audioManager
				.getStreamVolume(AudioManager.STREAM_ALARM);

		int maxVolume2 = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		int curVolume2 = audioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

		volumeControl = (SeekBar) findViewById(R.id.volume_bar);
		volumeControl1 = (SeekBar) findViewById(R.id.volume_bar1);
		volumeControl2 = (SeekBar) findViewById(R.id.volume_bar2);

		// Each bar's max is its stream's max index, so progress maps one-to-one onto the volume
		// index; with a max of 7, progress 3 sets index 3. The progress is set before the
		// listeners are attached, so this does not write volumes back.
		volumeControl.setMax(maxVolume);
		volumeControl.setProgress(curVolume);
		volumeControl1.setMax(maxVolume1);
		volumeControl1.setProgress(curVolume1);
		volumeControl2.setMax(maxVolume2);
		volumeControl2.setProgress(curVolume2);
		volumeControl
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progressChanged = 0;

					@Override
					public void onProgressChanged(SeekBar seekcontrol, int progress,
							boolean fromUser) {

						progressChanged = progress;
						// Applied on every change, whether dragged or set in code. FLAG_PLAY_SOUND
						// plays a sample at the new level, and FLAG_ALLOW_RINGER_MODES lets the
						// ringer mode change along with the volume.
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

		volumeControl1
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progressChanged = 0;

					@Override
					public void onProgressChanged(SeekBar seekcontrol, int progress,
							boolean fromUser) {

						progressChanged = progress;
						// Same as the ring bar, on STREAM_ALARM.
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
		volumeControl2
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progressChanged = 0;

					@Override
					public void onProgressChanged(SeekBar seekcontrol, int progress,
							boolean fromUser) {

						progressChanged = progress;
						// Same as the ring bar, on STREAM_NOTIFICATION.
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
		// OK only closes the screen; volumes are already applied while the bars move.
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
