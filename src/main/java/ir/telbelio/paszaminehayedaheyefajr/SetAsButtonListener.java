package ir.telbelio.paszaminehayedaheyefajr;

import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the selected picture to the SD card and launches a "Set As" intent,
 * or goes back to image mode when in text mode.
 */
final class SetAsButtonListener implements OnClickListener {
	/**
	 * Outside text mode, the selected asset is copied to external storage first, because the Set
	 * As intent needs a file Uri.
	 */
	final DashboardActivity activity;

	SetAsButtonListener(DashboardActivity dashboard) {
		activity = dashboard;
	}

	@Override
	public void onClick(View v) {
		// if text mode then go back to image mode
		if (activity.textMode) {
			activity.textMode = false;
			activity.shareButton.setImageResource(R.drawable.btn_share);
			activity.shareButton.setEnabled(true);
			// show the imagePreviewLayout
			activity.galleryLayout.setVisibility(View.VISIBLE);
			activity.imageLayout.setVisibility(View.VISIBLE);
			// hide the sendMessageLayout
			activity.sendMessageLayout.setVisibility(View.GONE);
			// hide the textLayout
			activity.textLayout.setVisibility(View.GONE);
			activity.initGallery();
		} else {
			/* Setting variables */
			String saveDir = null;
			try {
				// Setting SDcard Directory...
				saveDir = Environment.getExternalStorageDirectory() + "/Paszamineha/Daheye Fajr/";
				/* Checks the file in Sdcard is exists or not */
				File destinationFile = new File(saveDir
						+ activity.galleryFiles[activity.selectedIndex]);
				// Any earlier copy is deleted so the fresh copy replaces it.
				if (destinationFile.exists()) {
					destinationFile.delete();
				}
				/* Checks the Save Directory exists or not */
				File newdir = new File(saveDir);
				if (!newdir.exists()) {
					/* if this directory not exits create it */
					newdir.mkdirs();
				}
				// Runs after mkdirs, so the directory already exists and this call does nothing.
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
				// read returns -1 at end of stream; the loop copies until then in 10240-byte
				// chunks.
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
			activity.setAsWallpaper(new File(saveDir
					+ activity.galleryFiles[activity.selectedIndex]));
		}
	}
}
