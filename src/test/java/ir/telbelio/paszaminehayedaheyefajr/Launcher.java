package ir.telbelio.paszaminehayedaheyefajr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's start, with Robolectric as its Android host: does the host's part and no more. It
 * starts the manifest's launcher activity, lets the splash's 1500 ms pass, starts the activity
 * that the splash opened, prints what each screen shows and saves target/splash.png and
 * target/dashboard.png. Run by `mvn -q test -Dtest=Launcher`; it asserts nothing and is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/** Robolectric decodes no audio: tells it of res/raw/sound as a device's decoder would. */
	static void registerSound(Context context) {
		// The URI must match the one the activity plays, built from package name and resource id.
		// The media info gives a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context.getPackageName() + "/" + R.raw.sound),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		registerSound(context);
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = show(intent, "splash");
		// The looper is paused, so the splash's delayed start runs only once the clock is advanced
		// this far.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		System.out.println("after 1500 ms the splash is finishing: " + splash.isFinishing());
		// The dashboard is built from the intent the splash actually started.
		show(shadowOf(splash).getNextStartedActivity(), "dashboard");
	}

	private static Activity show(Intent intent, String name) throws Exception {
		// The class comes from the intent's component, so only explicit intents work here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + type.getSimpleName());
		View root = activity.getWindow().getDecorView();
		print(activity.findViewById(android.R.id.content), "  ");
		// setup() and idle give the decor view its size. createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, as it does under Maven, or opening the stream
		// fails.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved target/" + name + ".png");
		return activity;
	}

	private static void print(View view, String indent) {
		// INVISIBLE and GONE views are skipped together with their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID)
			line += " " + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView)
			line += " \"" + ((TextView) view).getText() + "\"";
		if (view instanceof ImageView && ((ImageView) view).getDrawable() == null)
			line += " (no image)";
		if (view instanceof AdapterView)
			line += " items=" + ((AdapterView<?>) view).getCount() + " selected="
					+ ((AdapterView<?>) view).getSelectedItemPosition();
		System.out.println(line);
		// Adapter views are summed up by their count and selection; their children are not walked.
		if (view instanceof ViewGroup && !(view instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
