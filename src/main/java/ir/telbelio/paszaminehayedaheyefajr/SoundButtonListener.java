/*
 * Toggles the dashboard's looping sound. When sound is on it pauses the player and shows the off
 * icon; otherwise it starts the player and shows the on icon.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Turns the sound playback on / off
 */
final class SoundButtonListener implements OnClickListener {
	final DashboardActivity activity;

	SoundButtonListener(DashboardActivity dashboard) {
		activity = dashboard;
	}

	@Override
	public void onClick(View v) {
		if (activity.soundOn) {
			activity.player.pause();
			activity.soundOn = false;
			activity.soundButton.setImageResource(R.drawable.btn_sound_off);
		} else {
			try {
				activity.player.start();
			} catch (IllegalStateException e) {
				activity.player.pause();
			}
			// soundOn becomes true even when start threw, so the next click takes the pause
			// branch.
			activity.soundOn = true;
			activity.soundButton.setImageResource(R.drawable.btn_sound_on);
		}
	}
}
