/*
 * Opens a messaging app with a fixed recipient and a body made of the app name plus a newline.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Launches an intent for SMS.
 */
final class SendMessageButtonListener implements OnClickListener
{
	final DashboardActivity activity;

	SendMessageButtonListener(DashboardActivity dashboard)
	{
		activity = dashboard;
	}

	@Override
	public void onClick(View v)
	{
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.putExtra("address", "30000000000000");
		smsIntent.putExtra("sms_body", activity.getString(R.string.app_name)+"\n");
		// This type with ACTION_VIEW targets a messaging app, whose recipient and body fields the
		// address and sms_body extras fill in.
		smsIntent.setType("vnd.android-dir/mms-sms");
		activity.startActivity(smsIntent);
	}
}
