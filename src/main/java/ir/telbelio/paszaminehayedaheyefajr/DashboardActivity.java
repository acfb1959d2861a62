/*
 * Runs the main screen. onCreate fixes portrait orientation, keeps the screen on, prepares a
 * looping sound, looks up the buttons and the four content layouts, lists the gallery assets and
 * attaches one listener per button. Each listener holds this activity and reads or changes its
 * package-visible fields. selectedIndex, galleryFiles, textMode, soundOn and textLines are the
 * state those listeners share. The lifecycle callbacks pause or start the player according to
 * playbackEnabled and soundOn, and onDestroy releases it.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DashboardActivity extends Activity {
	/**
	 * Codes returned by getNetworkType; StoreButtonListener compares the result with NETWORK_NONE.
	 */
	public static int NETWORK_WIFI = 1, NETWORK_MOBILE = 2, NETWORK_NONE = 0;
	ImageButton soundButton;
	ImageButton setAsButton;
	ImageButton shareButton;
	ImageButton storeButton;
	ImageButton sendMessageButton;
	ImageButton aboutButton;
	MediaPlayer player;
	Gallery gallery;
	/**
	 * Position of the shown picture in galleryFiles; set on thumbnail selection and read by the
	 * set-as and share listeners to pick the file to copy.
	 */
	int selectedIndex = 0;
	/**
	 * Full-size picture names under gallery/. Thumbnails come from the gallery_items folder, and a
	 * thumbnail's position indexes this array, so the two listings must line up entry for entry.
	 */
	String[] galleryFiles;
	private GalleryAdapter galleryAdapter;
	LinearLayout sendMessageLayout, imageLayout, galleryLayout, textLayout;
	boolean galleryVisible = true;
	/**
	 * True while the about text is shown; the set-as and share buttons branch on it.
	 */
	boolean textMode = false;
	boolean soundOn = true;
	boolean playbackEnabled = true;
	private ImageView selectedImageView;
	ArrayList aboutLines;
	String[] textLines;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	public static int getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active connection this is null and the method returns NETWORK_NONE; a connection
		// of any type other than WiFi or mobile also gives NETWORK_NONE.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				return NETWORK_WIFI;
			else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				return NETWORK_MOBILE;
		}
		return NETWORK_NONE;
	}

	/**
	 * Loads image to selected ImageView.
	 */
	void loadImage(int index) {
		try {
			InputStream imageIS = getAssets().open("gallery/" + galleryFiles[index]);
			Drawable imageDrawable = Drawable.createFromStream(imageIS, null);
			imageIS.close();
			selectedImageView.setImageDrawable(imageDrawable);
		} catch (IOException e) {
			// On a read failure the previously shown picture stays in the view.
			System.out.println("Error for image loading with name");
		}
	}

	/**
	 * Shows a description dialog
	 */
	void showDescriptionDialog(String text) {
		Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.update_description);
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		TextView tv = (TextView) d.findViewById(R.id.update_description);
		tv.setTypeface(tf);
		tv.setText(text);
		d.show();
		d.setCanceledOnTouchOutside(true);
	}

	/**
	 * Init gallery and selected imageview
	 */
	private void setupGallery() {
		selectedImageView = (ImageView) findViewById(R.id.selected_imageview);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		galleryAdapter = new GalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);
	}

	/**
	 * Highlights the selected image within the gallery.
	 */
	final void highlightSelected() {
		// Set all gallery items to default background
		ImageView imageView;
		// Only the item views currently attached are counted, so every visible thumbnail is reset
		// before the selected one gets its own border.
		int count = gallery.getChildCount();
		for (int i = 0; i < count; i++) {
			imageView = (ImageView) gallery.getChildAt(i);
			imageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.image_border));
			imageView.setPadding(3, 3, 3, 3);
		}
		// Set selected gallery item have a different background color
		imageView = (ImageView) gallery.getSelectedView();
		imageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selected_image_border));
		// The 3 px padding leaves a margin in which the border background shows around the
		// picture.
		imageView.setPadding(3, 3, 3, 3);
	}

	/**
	 * Runs from onCreate and again when SetAsButtonListener leaves text mode; each call rereads
	 * the asset list and installs a new adapter and new listeners.
	 */
	public void initGallery() {
		try {
			// On IOException galleryFiles keeps its previous value, which is null on the first
			// call.
			galleryFiles = getAssets().list("gallery");
		} catch (IOException e) {
			e.printStackTrace();
		}
		setupGallery();
		selectedImageView.setOnClickListener(new GalleryToggleListener(this));
	}

	/**
	 * Offers the written file through a chooser for ACTION_ATTACH_DATA, so another app can use it,
	 * for example as wallpaper; SetAsButtonListener writes the file before calling this.
	 */
	public void setAsWallpaper(File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("mimeType", "image/*");
		startActivity(Intent.createChooser(intent, "Set As :"));
	}

	/**
	 * Reads the lines of the about text resource into aboutLines.
	 */
	public void loadAboutText() {
		try {
			InputStream is = getResources().openRawResource(R.raw.about_app);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String temp;
			// A new list on each call, so clicking About again does not append the lines a second
			// time.
			aboutLines = new ArrayList<String>();
			while ((temp = br.readLine()) != null) {
				aboutLines.add(temp);
			}
			is.close();
			br.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.dashboard);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// create returns a player that is already prepared, so onStart and onResume can call start
		// directly.
		player = MediaPlayer.create(this, R.raw.sound);
		player.setLooping(true);

		soundButton = (ImageButton) findViewById(R.id.sound_btn);
		setAsButton = (ImageButton) findViewById(R.id.set_as_btn);
		shareButton = (ImageButton) findViewById(R.id.share_image_btn);
		storeButton = (ImageButton) findViewById(R.id.store_btn);
		sendMessageButton = (ImageButton) findViewById(R.id.send_message_btn);
		aboutButton = (ImageButton) findViewById(R.id.about_btn);
		galleryLayout = (LinearLayout) findViewById(R.id.show_gallery);
		imageLayout = (LinearLayout) findViewById(R.id.show_image);
		sendMessageLayout = (LinearLayout) findViewById(R.id.show_send_message);
		textLayout = (LinearLayout) findViewById(R.id.show_text);

		// Runs after setContentView because setupGallery looks up views in that layout.
		initGallery();
		soundButton.setOnClickListener(new SoundButtonListener(this));
		setAsButton.setOnClickListener(new SetAsButtonListener(this));
		shareButton.setOnClickListener(new ShareButtonListener(this));
		storeButton.setOnClickListener(new StoreButtonListener(this));
		sendMessageButton
				.setOnClickListener(new SendMessageButtonListener(this));
		aboutButton.setOnClickListener(new AboutButtonListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		if (playbackEnabled) {
			player.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (playbackEnabled) {
			if (soundOn) {
				try {
					player.start();
				} catch (IllegalStateException e) {
					player.pause();
					soundOn = false;
				}
			} else {
				player.pause();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart starts the player whatever soundOn says; the onResume that follows pauses it
		// again when sound is off.
		if (playbackEnabled) {
			try {
				player.start();
			} catch (IllegalStateException e) {
				player.pause();
				soundOn = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player; no listener may use it after this.
		player.release();
	}
}
