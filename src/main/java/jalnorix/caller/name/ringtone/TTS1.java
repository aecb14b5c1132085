/*
 * Service that reads an incoming SMS aloud: the sender's name, or the number when no name came in,
 * followed by the body. onStartCommand copies the "name1", "msg_from" and "msg_body" extras into
 * fields. When any of them is set, it replaces the TextToSpeech engine. onInit later sets US
 * English and speaks from those fields, gated by the message flag.
 */
package jalnorix.caller.name.ringtone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TTS1 extends Service implements TextToSpeech.OnInitListener {
	String senderNumber;
	String messageBody;
	private TextToSpeech mTts;
	String spareNumber;
	String spareName;
	String senderName;
	private String senderPrefix = " ";
	private String bodyPrefix = " ";
	boolean message = false;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		System.out.println("hhhhhssssssssss");
	}

	@Override
	public void onInit(int status) {

		// A failed engine start, or missing or unsupported US English data, means nothing is
		// spoken.
		if (status == TextToSpeech.SUCCESS) {

			int result = mTts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {

			} else {

				System.out.println("hi daadkladkdjsfl");

				if (message) {
					if (senderName != null) {

						// With both prefixes a single space, sender "Ann" and body "Hi" give two
						// spaces, "Ann", four spaces, then "Hi".
						mTts.speak(senderPrefix + " " + senderName + " "
								+ bodyPrefix + " " + " " + messageBody,
								TextToSpeech.QUEUE_FLUSH, null);
						System.out.println(senderName + messageBody + "sms name");
					} else {
						// With no contact name, the number takes the name's place in the same
						// layout.
						mTts.speak(senderPrefix + " " + senderNumber + " "
								+ bodyPrefix + " " + " " + messageBody,
								TextToSpeech.QUEUE_FLUSH, null);
						System.out.println(senderNumber + messageBody + "sms number");
					}
				}

			}
		}

	}

	@Override

	public int onStartCommand(Intent intent, int flags, int startId) {

		// A start with a null intent keeps the earlier sender, name and body, which are then
		// spoken again.
		if (intent != null && intent.getExtras() != null) {

			senderName = intent.getExtras().getString("name1");
			senderNumber = intent.getExtras().getString("msg_from");
			messageBody = intent.getExtras().getString("msg_body");

		}
		// Only all three values being null counts as nothing to say; a number with no body still
		// triggers speech.
		if (senderName == null && senderNumber == null && messageBody == null) {
			message = false;

		}

		else {
			message = true;
			// Each start with data shuts down the earlier engine and creates a new one; speech
			// happens in onInit once it is ready.
			if (mTts != null) {
				mTts.shutdown();
			}
			mTts = new TextToSpeech(this, this);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		// stop cuts off speech in progress before shutdown releases the engine.
		if (mTts != null) {
			mTts.stop();

			mTts.shutdown();
		}
		super.onDestroy();

	}

}
