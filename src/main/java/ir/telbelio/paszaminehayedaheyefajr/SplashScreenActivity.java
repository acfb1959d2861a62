/*
 * Shows a full-screen portrait splash layout, then posts a SplashThread built with this activity
 * to a handler, to run after delayMillis (1500 ms).
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreenActivity extends Activity {

	private int delayMillis = 1500;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.splash);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A Handler created in onCreate is bound to the main thread, and postDelayed runs the task
		// there rather than starting a new thread.
		Handler handler = new Handler();
		// run the splash task after the delay
		handler.postDelayed(new SplashThread(this), delayMillis);

	}
}
