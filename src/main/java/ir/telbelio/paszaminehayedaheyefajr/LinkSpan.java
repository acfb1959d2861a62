/*
 * Makes a run of text clickable and picks an action from the span's text when tapped: a mail
 * chooser when it holds '@', the dialer for one fixed number, or a messaging screen addressed to
 * another fixed number. The adapter's Context supplies strings and starts each activity.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public class LinkSpan extends ClickableSpan {
	final RichTextAdapter adapter;
	public String text;

	public LinkSpan(RichTextAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public void onClick(View widget) {
		// The checks run in order, so '@' wins over either number. Text that matches none, such as
		// a "[3]" reference built by the adapter, does nothing on click.
		if (text.indexOf("@") > -1) {
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { text });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, adapter.ctx.getString(R.string.mail_subject));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, adapter.ctx.getString(R.string.mail_text));
			emailIntent.setType("message/rfc822");
			adapter.ctx.startActivity(Intent.createChooser(emailIntent, adapter.ctx.getString(R.string.select_mail)));
		} else if (text.indexOf("09000000000") > -1) {
			Intent callIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:09000000000"));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.ctx.startActivity(callIntent);
		} else if (text.indexOf("30000000000000") > -1) {
			// If the messaging screen cannot be started, the exception is shown as a toast and
			// logged rather than thrown out of the click handler.
			try {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("address", "30000000000000");
				sendIntent.putExtra("sms_body", "");
				sendIntent.setType("vnd.android-dir/mms-sms");
				adapter.ctx.startActivity(sendIntent);
			} catch (Exception e) {
				Toast.makeText(adapter.ctx,
						adapter.ctx.getString(R.string.error_send_sms),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
}
