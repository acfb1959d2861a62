/*
 * Opens DashboardActivity from a separate thread and then finishes the splash activity, so Back
 * does not return to the splash screen.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.content.Intent;

final class SplashThread extends Thread{
	  final SplashScreenActivity activity;

	  SplashThread(SplashScreenActivity a) {
	    activity = a;
	  }

		@Override
		public void run() {
			Intent nextWindow = new Intent(activity, DashboardActivity.class);
			activity.startActivity(nextWindow);
			activity.finish();
	}
}
