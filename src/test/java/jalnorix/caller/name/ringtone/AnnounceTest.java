/*
 * Drives calls and SMS end to end. Each test sends the broadcast the system would send, checks
 * which service the receiver starts, runs that service, completes the text-to-speech engine's
 * start-up by hand and reads back the last text spoken. Before every test, a content provider
 * registered under the contacts authority answers phone lookups.
 */
package jalnorix.caller.name.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Calls and SMS reach the manifest's receivers as host broadcasts and are spoken by TTS / TTS1. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {

	/**
	 * The only number the fake contacts resolve to a name.
	 */
	private static final String ANN = "5551234";
	private static final String UNKNOWN = "5559876";

	/** The host's contacts, as far as the phone lookup goes: one contact, Ann. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Built on the caller's projection, so the one-value row fits a single-column request.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The lookup URI ends with the number, so any other number gets an empty cursor and
			// the service falls back to speaking the number.
			if (ANN.equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { "Ann" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void contacts() {
		// Runs before each test so every lookup reaches this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** Sends the broadcast as the host does, runs the service it starts, and returns what it spoke. */
	private String spoken(Intent broadcast, Class<? extends Service> service, boolean usEnglish) {
		// Without US English availability the engine refuses the language, and the service speaks
		// nothing.
		if (usEnglish) {
			ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		}
		app.sendBroadcast(broadcast);
		// The receiver only runs once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Fails with a null pointer if the receiver started no service.
		assertEquals(service.getName(), started.getComponent().getClassName());
		Robolectric.buildService(service, started).create().startCommand(0, 1);
		TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The fake engine never starts up on its own; reporting success here is what makes the
		// service speak.
		shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Null when nothing was spoken, which the US English test relies on.
		return shadowOf(engine).getLastSpokenText();
	}

	private static Intent call(String number) {
		return new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", number);
	}

	/** An SMS-DELIVER PDU without SMSC, national number, UCS-2 body. */
	private static byte[] pdu(String from, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(0x04);
		out.write(from.length());
		out.write(0x81);
		// The digits are packed two to a byte, so an odd count is padded with F. "5551234" has
		// seven digits and becomes "5551234F".
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written low digit first: "55" gives 0x55, "51" gives 0x15, "23" gives
			// 0x32 and "4F" gives 0xF4.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0);
		out.write(0x08);
		out.writeBytes(new byte[] { 0x62, 0x21, 0x61, 0x21, 0x43, 0, 0 });
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// The length is in bytes, so "hello" gives 10. write keeps only the low 8 bits, so bodies
		// must stay under 256 bytes, or 127 characters.
		out.write(text.length);
		out.writeBytes(text);
		return out.toByteArray();
	}

	private static Intent sms(byte[]... pdus) {
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus);
	}

	@Test
	public void callFromContactIsAnnouncedByName() {
		assertEquals("Ann", spoken(call(ANN), TTS.class, true));
	}

	@Test
	public void callFromUnknownNumberIsAnnouncedByNumber() {
		assertEquals(UNKNOWN, spoken(call(UNKNOWN), TTS.class, true));
	}

	@Test
	public void smsFromContactIsReadWithNameThenBody() {
		// The spaces around the name are part of what the SMS service speaks.
		assertEquals("  Ann    hello", spoken(sms(pdu(ANN, "hello")), TTS1.class, true));
	}

	@Test
	public void twoPartSmsFromUnknownNumberIsReadWholeAfterTheNumber() {
		// Two PDUs from one sender are joined into one body, so "hello " plus "world" is read as a
		// single message.
		assertEquals("  " + UNKNOWN + "    hello world",
				spoken(sms(pdu(UNKNOWN, "hello "), pdu(UNKNOWN, "world")), TTS1.class, true));
	}

	@Test
	public void nothingIsSpokenWithoutUsEnglish() {
		assertNull(spoken(call(ANN), TTS.class, false));
	}
}
