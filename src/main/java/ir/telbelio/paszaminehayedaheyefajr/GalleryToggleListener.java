/*
 * Shows or hides the thumbnail strip each time the large picture is tapped, and keeps the state in
 * the activity's galleryVisible flag.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Listens on gallery view toggling.
 */
final class GalleryToggleListener implements OnClickListener
{
	final DashboardActivity activity;

	GalleryToggleListener(DashboardActivity dashboard)
	{
		activity = dashboard;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.galleryVisible)
		{
			// INVISIBLE rather than GONE keeps the strip's space, so the layout does not shift.
			activity.gallery.setVisibility(View.INVISIBLE);
			activity.galleryVisible = false;
		}

		else
		{
			activity.gallery.setVisibility(View.VISIBLE);
			activity.galleryVisible = true;
		}
	}
}
