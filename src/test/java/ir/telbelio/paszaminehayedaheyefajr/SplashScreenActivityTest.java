/*
 * Checks the app's launch path: the manifest's launcher activity is SplashScreenActivity, which,
 * once 1500 ms have passed on the main looper, starts DashboardActivity and finishes itself.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Test
	public void launcherOpensDashboardAfter1500msAndFinishes() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent is resolved from the manifest, so this asserts that the splash is the
		// launcher entry.
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch)
				.setup().get();

		// At 1400 ms nothing has started and the splash is still alive. The further 100 ms reaches
		// 1500 ms, when the dashboard is started and the splash finishes, so the two steps bracket
		// the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(DashboardActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
