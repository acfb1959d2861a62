package ir.telbelio.paszaminehayedaheyefajr;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launches an intent for sending / sharing a picture or the text.
 */
final class ShareButtonListener implements OnClickListener {
	/**
	 * Shares the about text in text mode; otherwise copies the selected image out and shares it as
	 * a stream.
	 */
	final DashboardActivity activity;

	ShareButtonListener(DashboardActivity dashboard) {
		activity = dashboard;
	}

	@Override
	public void onClick(View v) {
		if (activity.textMode) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String body = "";
			for (int i = 0; i < activity.textLines.length; i++) {
				// Strips the two-letter markers "bc", "cc", "si", "te" and "pa" from every line,
				// including any real text containing those letters, and adds a newline per line.
				body += (activity.textLines[i]).replace("bc", "")
						.replace("cc", "").replace("si", "").replace("te", "")
						.replace("pa", "")
						+ "\n";
			}
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					activity.getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, body);
			activity.startActivity(Intent.createChooser(shareIntent,
					activity.getString(R.string.share_via)));
		} else {
			/* Setting variables */
			String saveDir = null;

			// Same copy to external storage as in SetAsButtonListener; both must use the same
			// folder.
			try {
				// Setting SDcard Directory...
				saveDir = Environment.getExternalStorageDirectory()
						+ "/Paszamineha/Daheye Fajr/";
				/* Checks the file in Sdcard is exists or not */
				File destinationFile = new File(saveDir
						+ activity.galleryFiles[activity.selectedIndex]);
				if (destinationFile.exists()) {
					destinationFile.delete();
				}
				/* Checks the Save Directory exists or not */
				File newdir = new File(saveDir);
				if (!newdir.exists()) {
					/* if this directory not exits create it */
					newdir.mkdirs();
				}
				newdir.createNewFile();
				/* variable used for source file */
				/* variable used for destination file */
				InputStream sourceIS = activity.getBaseContext().getAssets()
						.open("gallery/" + activity.galleryFiles[activity.selectedIndex]);
				OutputStream destinationFileOS = new FileOutputStream(saveDir
						+ activity.galleryFiles[activity.selectedIndex]);
				/* Copy The Asset File into the Sdcard */
				/*
				 * variable to store the byte from source file and move into
				 * destination file
				 */
				byte[] buffer = new byte[10240];
				int byteRead = 0;
				while ((byteRead = sourceIS.read(buffer)) > 0) {
					destinationFileOS.write(buffer, 0, byteRead);
				}
				/* Close the source and destination file stream */
				sourceIS.close();
				destinationFileOS.close();
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(activity, e.getMessage().toString(),
						Toast.LENGTH_LONG).show();
				return;
			} catch (final IOException e) {
				e.printStackTrace();
				Toast.makeText(activity, e.getMessage().toString(),
						Toast.LENGTH_LONG).show();
				return;
			}
			// The MIME type comes from the text after the last dot, e.g. "a.jpg" gives "image/jpeg".
			try {
				File file = new File(saveDir
						+ activity.galleryFiles[activity.selectedIndex]);
				String mimeType = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(
								file.getName().substring(
										file.getName().lastIndexOf(".") + 1));
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// getMimeTypeFromExtension returns null for unknown extensions, leaving the intent
				// without a type.
				shareIntent.setType(mimeType);
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				activity.startActivity(Intent.createChooser(shareIntent,
						activity.getString(R.string.share_via)));
			} catch (Exception e) {
				Toast.makeText(activity.getBaseContext(), e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
