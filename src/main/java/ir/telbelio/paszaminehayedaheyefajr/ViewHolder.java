/*
 * Keeps the row's TextView, found once by id, so bindText can set its text and style.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.view.View;
import android.widget.TextView;

public class ViewHolder {
	final RichTextAdapter adapter;
	TextView textView;
	public ViewHolder(RichTextAdapter adapter, View view) {
		this.adapter = adapter;
		textView=(TextView)view.findViewById(R.id.item_text);
	}
}
