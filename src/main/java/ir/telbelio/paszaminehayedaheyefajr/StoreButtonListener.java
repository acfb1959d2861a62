/*
 * When getNetworkType reports a connection, opens a store collection link with ACTION_VIEW.
 * Otherwise it shows the not_connection message in the activity's description dialog.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the developer's app collection in the store.
 */
final class StoreButtonListener implements OnClickListener {
	final DashboardActivity activity;

	StoreButtonListener(DashboardActivity dashboard) {
		activity = dashboard;
	}

	@Override
	public void onClick(View v) {
		// Only WiFi and mobile count as connected here, since any other connection type maps to
		// NETWORK_NONE.
		if (DashboardActivity.getNetworkType(activity) == DashboardActivity.NETWORK_NONE) {
			activity.showDescriptionDialog(activity
					.getString(R.string.not_connection));
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("bazaar://collection?slug=by_author&aid=YOUR_DEVELOPER_ID"));
			activity.startActivity(intent);
		}
	}
}
