/*
 * Switches the dashboard into text mode when clicked: hides the gallery, image and message
 * layouts, shows the text layout, loads the about lines into the activity's textLines array and
 * binds them to the list through a RichTextAdapter. It then sizes the font seek bar from the
 * font_size_min and font_size_max dimensions and sets its position from the stored font_size
 * preference. A FontSizeTouchListener gets the same adapter, so later touches save a new size and
 * refresh the list.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.SeekBar;

/**
 * Show the description.
 */
final class AboutButtonListener implements OnClickListener {
	final DashboardActivity activity;

	AboutButtonListener(DashboardActivity dashboard) {
		activity = dashboard;
	}

	@Override
	public void onClick(View v) {
		activity.textMode = true;
		// hide the imagePreviewLayout
		activity.galleryLayout.setVisibility(View.GONE);
		activity.imageLayout.setVisibility(View.GONE);
		// hide the sendMessageLayout
		activity.sendMessageLayout.setVisibility(View.GONE);
		// show the textLayout
		activity.textLayout.setVisibility(View.VISIBLE);
		// show about text
		activity.loadAboutText();
		// Copies the list into the array, which the share listener also reads to build its text.
		activity.textLines = new String[activity.aboutLines.size()];
		for (int i = 0; i < activity.aboutLines.size(); i++) {
			activity.textLines[i] = (String) activity.aboutLines.get(i);
		}
		ListView showTextListView = (ListView) activity
				.findViewById(R.id.list_show_text);
		RichTextAdapter richTextAdapter = new RichTextAdapter(activity,
				activity.textLines);
		showTextListView.setAdapter(richTextAdapter);
		activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SeekBar sb = (SeekBar) (activity.findViewById(R.id.change_size_seekbar));
		// The range is the span between the two dimensions, so progress plus the minimum gives the
		// font size.
		sb.setMax((int) (activity.getResources().getDimension(R.dimen.font_size_max) - activity
				.getResources().getDimension(R.dimen.font_size_min)));
		// With no saved size the default is a third of the way up the range: if the dimensions
		// give 12 and 30 px, the default is 12 + 18/3 = 18, shown as progress 18 - 12 = 6.
		sb.setProgress(Integer
				.parseInt(activity.preferences.getString(
						"font_size",
						String.valueOf((int)((activity.getResources()
								.getDimension(R.dimen.font_size_max) - activity
								.getResources().getDimension(
										R.dimen.font_size_min))  /3.0f + activity
								.getResources().getDimension(
										R.dimen.font_size_min)))))
				- (int) activity.getResources().getDimension(
						R.dimen.font_size_min));
		sb.setOnTouchListener(new FontSizeTouchListener(this, richTextAdapter));
	}
}
