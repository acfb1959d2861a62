/*
 * Feeds an array of text lines to a list and renders each line into one TextView, with asset
 * fonts, a font size from shared preferences and clickable spans. getView fills the shared holder
 * and prefs fields and then calls bindText, which reads both, so bindText depends on getView
 * running first. bindText marks numeric "[n]" references, or the first Arabic question mark in
 * arabicMode, as enlarged coloured LinkSpans. It then picks a layout from marker substrings.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class RichTextAdapter extends BaseAdapter {

	Context ctx;
	String lastText = "";
	int position = 0;
	SpannableStringBuilder spannable;
	boolean arabicMode;
	ViewHolder holder;
	Typeface typeface;
	SharedPreferences prefs;
	Typeface bold;
	String[] posts;
	

	public RichTextAdapter(Context ctx, String[] posts) {
		this.ctx = ctx;
		this.posts = posts;
		typeface = Typeface.createFromAsset(ctx.getAssets(), "font/BNazanin.ttf");
		bold = Typeface.createFromAsset(ctx.getAssets(), "font/BZarBd.ttf");
		
	}
	
	/**
	 * Accepts anything Integer.parseInt accepts, such as "12" or "-3". Rejects the empty string
	 * and values beyond int range, such as "99999999999".
	 */
	public static boolean isNumeric(String str)
	{
	  boolean result;
	  try {  
	    Integer.parseInt(str);  
	    result = true;  
	  } catch(NumberFormatException e){  
	    result = false;  
	  }  
	  return result;
	}

	public void refresh() {
		notifyDataSetChanged();

	}

	public void bindText(String text, ViewHolder holder, int position, View rootView) {
		
		
		// The default size sits one third of the way from the minimum dimension to the maximum:
		// with a min of 12px and a max of 30px, 18/3 + 12 = 18px. It applies only when the
		// "font_size" preference is absent.
		final float fontSizeRange = ctx.getResources().getDimension(
				R.dimen.font_size_max) - ctx.getResources().getDimension(R.dimen.font_size_min);
		final float fontSizePx = fontSizeRange / 3
				+ ctx.getResources().getDimension(R.dimen.font_size_min);
		spannable = new SpannableStringBuilder(text);
		// ClickableSpans receive taps only under LinkMovementMethod, so it is installed when no
		// method or some other method is present.
		MovementMethod m = holder.textView.getMovementMethod();
		if ((m == null) || !(m instanceof LinkMovementMethod))
			holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		ArrayList<Integer> start = new ArrayList<Integer>();
		ArrayList<Integer> end = new ArrayList<Integer>();
		// Collect numeric references written as "[n]"
		int pos = -1;
		// Each pass resumes after the last ']' found. For "a[12]b[x]", "[12]" gives start 1 and
		// end 5, "[x]" fails isNumeric and is skipped, and the next search finds no '[' and stops.
		// A '[' with no later ']' also ends the scan.
		while (pos < text.length() && !arabicMode) {
			pos++;
			int open = text.indexOf("[", pos);
			if (open == -1)
				break;
			pos = text.indexOf("]", open);
			if (pos == -1)
				break;
			String refStr = text.substring(open + 1, pos);
			if (isNumeric(refStr)){
				start.add(open);
				end.add(pos + 1);
			}
		}

		if (!arabicMode) {
			for (int i = 0; i < start.size(); i++) {
				if (start.get(i) >= 0) {
					LinkSpan ls = new LinkSpan(this, text.substring(
							start.get(i), end.get(i)));
					spannable.setSpan(new RelativeSizeSpan(1.5f), start.get(i),
							end.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(
							new ForegroundColorSpan(0xFF4444FF),
							start.get(i), end.get(i),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(ls, start.get(i), end.get(i),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else {
			// Highlight the first Arabic question mark
			start.clear();
			end.clear();
			// With no question mark, indexOf gives -1, so start is -1 and end is 0, and the check
			// below skips that entry. The LinkSpan here carries the whole line, not just the mark.
			start.add(text.indexOf("\u061f"));
			end.add(text.indexOf("\u061f") + 1);

			for (int i = 0; i < start.size(); i++)
				if (start.get(i) > -1) {
					LinkSpan ls = new LinkSpan(this, text);
					spannable.setSpan(new RelativeSizeSpan(1.5f), start.get(i),
							end.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(
							new ForegroundColorSpan(0xFF4444FF),
							start.get(i), end.get(i),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(ls, start.get(i), end.get(i),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

		}

		// Marker prefixes in the text select how the line is shown
		if (text.indexOf("&") > -1) {
			holder.textView.setGravity(Gravity.CENTER);
			// The preference is stored as a string and read as pixels. A stored value that is not
			// a float makes parseFloat throw.
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size",
					String.valueOf(fontSizePx))));
			holder.textView.setTextColor(0xFFA85F20);
			spannable.setSpan(new RelativeSizeSpan(1.5f), 1, text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.textView.setText(spannable.subSequence(text.indexOf("&") + 1,
					spannable.length()));
		} else if (text.indexOf("bc") > -1 || text.indexOf("cc") > -1
				|| text.indexOf("em") > -1 || text.indexOf("te") > -1
				|| text.indexOf("si") > -1 || text.indexOf("pa") > -1) {
			holder.textView.setGravity(Gravity.CENTER);
			if (text.indexOf("bc") > -1) {
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size",
						String.valueOf(fontSizePx))));
				spannable.setSpan(new RelativeSizeSpan(1.5f), 1, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setTextColor(Color.BLACK);
				holder.textView.setText(spannable.subSequence(
						text.indexOf("bc") + 2, spannable.length()));
			} else if (text.indexOf("cc") > -1) {
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size",
						String.valueOf(fontSizePx))));
				holder.textView.setTextColor(Color.BLACK);
				holder.textView.setText(spannable.subSequence(
						text.indexOf("cc") + 2, spannable.length()));
			} else if (text.indexOf("em") > -1) {
				// The span starts just after the marker, but the LinkSpan's own text is taken from
				// index 2. The two line up when the marker opens the line, and LinkSpan picks its
				// action from that text.
				LinkSpan ls = new LinkSpan(this, text.substring(2));
				spannable.setSpan(ls, text.indexOf("em") + 2, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size",
						String.valueOf(fontSizePx))));
				holder.textView.setText(spannable.subSequence(
						text.indexOf("em") + 2, spannable.length()));

			} else if (text.indexOf("te") > -1) {
				LinkSpan ls = new LinkSpan(this, text.substring(2));
				spannable.setSpan(ls, text.indexOf("te") + 2, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size",
						String.valueOf(fontSizePx))));
				holder.textView.setText(spannable.subSequence(
						text.indexOf("te") + 2, spannable.length()));
			} else if (text.indexOf("si") > -1) {
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size",
						String.valueOf(fontSizePx))));
				holder.textView.setMovementMethod(LinkMovementMethod
						.getInstance());
				// toString drops every span built above, so this branch shows only what
				// Html.fromHtml makes of the remaining markup. Its links become clickable through
				// the movement method set just before.
				holder.textView.setText(Html.fromHtml(spannable.subSequence(
						text.indexOf("si") + 2, spannable.length())
						.toString()));
			} else if (text.indexOf("pa") > -1) {
				LinkSpan ls = new LinkSpan(this, text.substring(2));
				spannable.setSpan(ls, text.indexOf("pa") + 2, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size",
						String.valueOf(fontSizePx))));
				holder.textView.setText(spannable.subSequence(
						text.indexOf("pa") + 2, spannable.length()));
			}
		}else {
			holder.textView.setGravity(Gravity.CENTER);
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size",
					String.valueOf(fontSizePx))));
			holder.textView.setTextColor(Color.BLACK);

			holder.textView.setText(spannable);
		}
	}

	@Override
	public int getCount() {
		return posts.length;
	}

	@Override
	public Object getItem(int position) {
		return posts[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_show_text, null);
		}

		// A fresh ViewHolder is built on every call instead of being cached on the view. It and
		// prefs are kept in fields that bindText reads.
		holder = new ViewHolder(this, view);
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		holder.textView.setTypeface(typeface);
		String str = (String) this.getItem(position);
		bindText(str, holder, position, view);
		return view;
	}
}
