/*
 * Starts the app the way a launcher would and prints its first screen to standard output. It finds
 * the launcher activity by resolving a main/launcher intent within the app's own package, builds
 * that activity through its full start-up, then walks the content view tree and prints one line
 * per app-defined view with its text, checked state or progress.
 */
package jalnorix.caller.name.ringtone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: `mvn -q test -Dtest=Launcher`. Starts the manifest's launcher activity as a
 * launcher does and prints its screen. Its name matches none of Surefire's test patterns, so
 * plain test runs leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Throws a null pointer if the manifest declares no launcher activity.
		ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
		intent.setClassName(info.packageName, info.name);
		// The class is loaded by the resolved name, so whichever activity the manifest marks as
		// launcher is the one shown.
		Activity activity = Robolectric
				.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
				.setup().get();
		System.out.println("== " + activity.getTitle() + " ==");
		// The content root holds only the activity's own layout, without the window decor.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// Only views whose id comes from the app's own resources (package byte 0x7f) are printed.
		// Framework views and views with no id print nothing, but their children are still visited
		// below.
		if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
			StringBuilder line = new StringBuilder(view.getResources().getResourceEntryName(view.getId()))
					.append(" (").append(view.getClass().getSimpleName()).append(")");
			if (view instanceof TextView) {
				line.append(" \"").append(((TextView) view).getText()).append('"');
			}
			if (view instanceof CompoundButton) {
				line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
			}
			if (view instanceof ProgressBar) {
				line.append(" progress ").append(((ProgressBar) view).getProgress());
			}
			System.out.println(line);
		}
		// Depth first, in child order, so lines follow the layout's order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
