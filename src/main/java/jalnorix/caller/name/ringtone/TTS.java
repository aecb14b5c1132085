/*
 * Service that speaks an incoming caller's name, or the number when no name came in.
 * onStartCommand stores the "number" and "name" extras. When either is present, it creates a fresh
 * TextToSpeech engine with this service as its init listener. onInit then sets US English and
 * speaks. The fields carry the data from onStartCommand to onInit, and the call flag tells onInit
 * whether there is anything to say.
 */
package jalnorix.caller.name.ringtone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TTS extends Service implements TextToSpeech.OnInitListener {
	String spareText;
	String spareName;
	private TextToSpeech mTts;
	String phoneNumber;
	String callerName;
	String spareText1;
	boolean call = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		System.out.println("hhhhhccccc");
	}

	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {

			int result = mTts.setLanguage(Locale.US);

			// If US English data is missing or unsupported, nothing is spoken.
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {

			} else {

				System.out.println("hi daadkladkdjsfl");

				if (call) {
					if (callerName != null) {
						// QUEUE_FLUSH drops anything still queued on this engine before speaking.
						mTts.speak(callerName, TextToSpeech.QUEUE_FLUSH, null);
						System.out.println(callerName + "caller name");
					} else {
						mTts.speak(phoneNumber, TextToSpeech.QUEUE_FLUSH, null);
						System.out.println(phoneNumber + "caller number");
					}
				}

			}
		}

	}

	@Override

	public int onStartCommand(Intent intent, int flags, int startId) {

		// A start with a null intent keeps the previous number and name, so with data still set,
		// the last caller is spoken again.
		if (intent != null && intent.getExtras() != null) {

			phoneNumber = intent.getExtras().getString("number");
			callerName = intent.getExtras().getString("name");
		}
		if (phoneNumber == null && callerName == null) {
			call = false;
		}

		else {
			call = true;
			// Speech waits for onInit to report the engine ready; each start with data shuts down
			// the earlier engine and creates a new one.
			if (mTts != null) {
				mTts.shutdown();
			}
			mTts = new TextToSpeech(this, this);
		}
		// The default Service result decides how the system restarts this service after killing
		// it.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		if (mTts != null) {
			// stop cuts off speech in progress before shutdown releases the engine.
			mTts.stop();

			mTts.shutdown();
		}
		super.onDestroy();
	}

}
