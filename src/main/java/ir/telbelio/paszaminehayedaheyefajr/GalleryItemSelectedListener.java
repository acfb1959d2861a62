/*
 * Keeps the dashboard in step with the thumbnail strip. Each selection records the position,
 * redraws the borders and loads the matching full-size picture.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * Listens on gallery item selection.
 */
final class GalleryItemSelectedListener implements OnItemSelectedListener
{

	final DashboardActivity activity;

	GalleryItemSelectedListener(DashboardActivity dashboard)
	{
		activity = dashboard;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id)
	{
		// The set-as and share listeners later read this index to choose the file to copy.
		activity.selectedIndex = position;
		activity.highlightSelected();
		activity.loadImage(activity.selectedIndex);

	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}
}
