/*
 * Whenever the font seek bar is touched, stores its progress plus the font_size_min dimension as
 * the font_size string preference, so the stored value is the size itself, then refreshes the
 * adapter. Returning false lets the seek bar still handle the touch and move its thumb.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.SeekBar;

/**
 * Stores the font size chosen on the seek bar and refreshes the text.
 */
final class FontSizeTouchListener implements OnTouchListener {
	final AboutButtonListener	aboutListener;
	final RichTextAdapter		textAdapter;

	FontSizeTouchListener(AboutButtonListener aboutButtonListener, RichTextAdapter adapter) {
		aboutListener = aboutButtonListener;
		textAdapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		SeekBar sb = (SeekBar) v;
		// Relies on AboutButtonListener having set activity.preferences before this listener was
		// attached.
		aboutListener.activity.preferencesEditor = aboutListener.activity.preferences
				.edit();
		aboutListener.activity.preferencesEditor.putString(
				"font_size",
				String.valueOf(sb.getProgress()
						+ (int) aboutListener.activity.getResources().getDimension(
								R.dimen.font_size_min)));
		aboutListener.activity.preferencesEditor.commit();
		textAdapter.refresh();
		return false;
	}
}
