/*
 * Drives DashboardActivity under Robolectric by building it fresh for each test, clicking its
 * buttons or the links in its about rows, and checking layout visibility, the media player,
 * started intents, dialogs, toasts and stored preferences. Started activities are taken from the
 * shadow's queue one at a time through next(), and chooser wrappers are opened with chosen().
 * Tests on the about text first click aboutButton to enter text mode, then rebuild rows from the
 * list's adapter with row(). The main looper is idled after setup, selection and seek changes so
 * that posted work has run before anything is asserted.
 */
package ir.telbelio.paszaminehayedaheyefajr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Each dashboard button, through DashboardActivity as its onCreate wires the listeners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardActivityTest {
	// rows of res/raw/about_app
	private static final int HEADING = 0, BC = 1, CC = 2, REFERENCE = 3, HTML = 5,
			EMAIL = 6, PHONE = 7, SMS = 8;
	/**
	 * Kept beside the activity so tests can step the lifecycle (pause, stop, resume) after setup.
	 */
	private ActivityController<DashboardActivity> controller;
	private DashboardActivity activity;

	@Before
	public void setUp() {
		// Must run before the activity is built: setup already starts the player, as the first
		// test asserts, and the shadow player needs media info for that data source.
		Launcher.registerSound(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(DashboardActivity.class).setup();
		activity = controller.get();
		// Runs work that setup posted to the main looper, such as the gallery's first selection,
		// before any test reads state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensInImageModeWithGallerySoundAndScreenKeptOn() throws IOException {
		// By default the activity is in image mode: gallery and image shown, the message and text
		// layouts gone.
		assertEquals(View.VISIBLE, activity.galleryLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.imageLayout.getVisibility());
		assertEquals(View.GONE, activity.sendMessageLayout.getVisibility());
		assertEquals(View.GONE, activity.textLayout.getVisibility());
		String[] thumbnails = activity.getAssets().list("gallery_items");
		// The gallery holds three items, and the loop checks that each one is the asset name at
		// the same position under gallery_items.
		assertEquals(3, activity.gallery.getCount());
		for (int i = 0; i < thumbnails.length; i++)
			assertEquals(thumbnails[i], activity.gallery.getItemAtPosition(i));
		assertArrayEquals(thumbnails, activity.galleryFiles);
		assertShowsPicture(0);
		assertTrue(activity.player.isPlaying());
		assertTrue(activity.player.isLooping());
		// Keep-screen-on is one bit among the window flags, so it is masked out rather than
		// compared whole.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void selectingAThumbnailHighlightsAndShowsItAndTappingTheImageTogglesTheGallery()
			throws IOException {
		// setSelection posts the selection callback, so the looper is idled before selectedIndex
		// and the borders are read.
		activity.gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.selectedIndex);
		// Only the selected child carries selected_image_border, and every other visible child
		// carries image_border.
		for (int i = 0; i < activity.gallery.getChildCount(); i++) {
			View child = activity.gallery.getChildAt(i);
			assertTrue(shows(child.getBackground(), child == activity.gallery.getSelectedView()
					? R.drawable.selected_image_border : R.drawable.image_border));
		}
		assertShowsPicture(1);

		ImageView image = activity.findViewById(R.id.selected_imageview);
		// Each tap on the large image flips the gallery between INVISIBLE and VISIBLE, so two taps
		// restore it.
		image.performClick();
		assertEquals(View.INVISIBLE, activity.gallery.getVisibility());
		image.performClick();
		assertEquals(View.VISIBLE, activity.gallery.getVisibility());
	}

	@Test
	public void soundButtonTogglesAndLeavingPausesThenRestoresTheChoice() {
		// The first click turns sound off, and a full pause, stop, start and resume cycle must not
		// turn it back on, so the choice outlives the lifecycle.
		activity.soundButton.performClick();
		assertFalse(activity.player.isPlaying());
		assertTrue(shows(activity.soundButton.getDrawable(), R.drawable.btn_sound_off));
		controller.pause().stop().start().resume();
		assertFalse(activity.player.isPlaying());

		activity.soundButton.performClick();
		assertTrue(activity.player.isPlaying());
		assertTrue(shows(activity.soundButton.getDrawable(), R.drawable.btn_sound_on));
		// With sound on, pause stops playback and resume restarts it.
		controller.pause();
		assertFalse(activity.player.isPlaying());
		controller.resume();
		assertTrue(activity.player.isPlaying());
	}

	@Test
	public void setAsCopiesThePictureAndOffersItThenLeavesTextMode() throws IOException {
		// In image mode, setAs writes the selected asset to the path from copiedPicture and offers
		// it through a chooser wrapping ACTION_ATTACH_DATA with a file Uri.
		activity.setAsButton.performClick();
		File copy = copiedPicture();
		assertArrayEquals(activity.getAssets().open("gallery/" + activity.galleryFiles[0]).readAllBytes(),
				Files.readAllBytes(copy.toPath()));
		Intent attach = chosen(next());
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals(Uri.fromFile(copy), attach.getData());
		assertEquals("image/*", attach.getType());

		// In text mode the same button only returns to image mode, and next() being null shows
		// that no intent was started.
		activity.aboutButton.performClick();
		activity.setAsButton.performClick();
		assertFalse(activity.textMode);
		assertEquals(View.VISIBLE, activity.galleryLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.imageLayout.getVisibility());
		assertEquals(View.GONE, activity.textLayout.getVisibility());
		assertNull(next());
	}

	@Test
	public void shareSendsThePictureInImageModeAndTheAboutTextInTextMode() {
		// Sharing in image mode sends image/jpeg through a titled chooser, with the stream
		// pointing at the same external copy.
		activity.shareButton.performClick();
		Intent chooser = next();
		assertEquals(activity.getString(R.string.share_via), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chosen(chooser);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertTrue(copiedPicture().exists());
		assertEquals(Uri.fromFile(copiedPicture()), send.getParcelableExtra(Intent.EXTRA_STREAM));

		activity.aboutButton.performClick();
		// In text mode the share body has one line per entry of textLines, and none of the strings
		// bc, cc, si, te or pa appear, so the markers are stripped. The SMS row still appears as a
		// whole line.
		activity.shareButton.performClick();
		send = chosen(next());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals(activity.textLines.length, body.split("\n").length);
		assertFalse(Pattern.compile("bc|cc|si|te|pa").matcher(body).find());
		assertTrue(body.contains("\nپیامک: 30000000000000\n"));
	}

	@Test
	public void storeShowsNoConnectionOfflineAndOpensTheStoreOnline() {
		// With no active network, the store button shows the no-connection dialog and starts
		// nothing.
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.storeButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.not_connection),
				((TextView) dialog.findViewById(R.id.update_description)).getText().toString());
		assertNull(next());

		// With a connected mobile network it opens an ACTION_VIEW intent whose Uri has the bazaar
		// scheme.
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		activity.storeButton.performClick();
		Intent store = next();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("bazaar", store.getData().getScheme());
	}

	@Test
	public void networkTypeIsWifiOrNoneForOtherTransports() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// A connected Wi-Fi network maps to NETWORK_WIFI, while Ethernet, although connected, maps
		// to NETWORK_NONE.
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		assertEquals(DashboardActivity.NETWORK_WIFI, DashboardActivity.getNetworkType(activity));
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET));
		assertEquals(DashboardActivity.NETWORK_NONE, DashboardActivity.getNetworkType(activity));
	}

	@Test
	public void sendMessageOpensMessagingWithTheAppName() {
		// The message button opens the messaging app with the address extra set and a body made of
		// the app name followed by a newline.
		activity.sendMessageButton.performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("30000000000000", sms.getStringExtra("address"));
		assertEquals(activity.getString(R.string.app_name) + "\n", sms.getStringExtra("sms_body"));
	}

	@Test
	public void aboutListsEachLineInTextModeWithoutMarkers() throws IOException {
		// The about button switches every layout so that only the text list shows.
		activity.aboutButton.performClick();
		assertTrue(activity.textMode);
		assertEquals(View.GONE, activity.galleryLayout.getVisibility());
		assertEquals(View.GONE, activity.imageLayout.getVisibility());
		assertEquals(View.GONE, activity.sendMessageLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.textLayout.getVisibility());
		String about = new String(activity.getResources().openRawResource(R.raw.about_app).readAllBytes(), "UTF-8");
		// The row count equals the raw file's line count as produced by split("\n"), which drops
		// trailing empty lines.
		assertEquals(about.split("\n").length, list().getAdapter().getCount());
		// The heading, email and HTML rows show their text with the markers removed.
		assertEquals("درباره برنامه", row(HEADING).getText().toString());
		assertEquals("info@example.ir", row(EMAIL).getText().toString());
		assertEquals("برای تنظیم پس‌زمینه دکمه تنظیم را بزنید.", row(HTML).getText().toString());
	}

	@Test
	public void fontSizeBarStartsAThirdUpAndATouchStoresTheSizeForTheRows() {
		activity.aboutButton.performClick();
		SeekBar bar = activity.findViewById(R.id.change_size_seekbar);
		// The bar covers sizes 12 to 30, giving a max of 18, and it starts at progress 6, which is
		// 12 + 6 = 18 sp.
		assertEquals(30 - 12, bar.getMax());
		assertEquals(6, bar.getProgress());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sp(18), ((TextView) list().getChildAt(HEADING)).getTextSize(), 0.01f);

		// After progress 10 and a touch, "22" (12 + 10) is stored as a string under font_size.
		// Idling lets the list redraw the heading at 22 sp.
		bar.setProgress(10);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("22", PreferenceManager.getDefaultSharedPreferences(activity).getString("font_size", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sp(22), ((TextView) list().getChildAt(HEADING)).getTextSize(), 0.01f);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void fontSizeDefaultIsScaledOnceOnADenseScreen() {
		// On xhdpi, sp(18) is 36 px at density 2. The heading matching it shows that the stored
		// default is not scaled a second time.
		activity.aboutButton.performClick();
		assertEquals(sp(18), row(HEADING).getTextSize(), 0.01f);
	}

	@Test
	public void linksOpenMailDialerAndMessaging() {
		activity.aboutButton.performClick();
		// click() fires the row's first LinkSpan. The email row opens a chooser titled select_mail
		// around ACTION_SEND with a single recipient and the preset subject and text.
		click(row(EMAIL));
		Intent chooser = next();
		assertEquals(activity.getString(R.string.select_mail), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent mail = chosen(chooser);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@example.ir" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(activity.getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.mail_text), mail.getStringExtra(Intent.EXTRA_TEXT));

		// The phone row opens the dialer through ACTION_DIAL with a tel: Uri.
		click(row(PHONE));
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:09000000000"), dial.getData());

		// The SMS row opens the same messaging intent shape as the send-message button.
		click(row(SMS));
		Intent sms = next();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("30000000000000", sms.getStringExtra("address"));
	}

	@Test
	public void smsLinkShowsAToastWhenNoAppTakesIt() {
		activity.aboutButton.performClick();
		// checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
		// SMS link has to report error_send_sms in a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(row(SMS));
		assertEquals(activity.getString(R.string.error_send_sms), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void markersDecideEachRowsLook() {
		activity.aboutButton.performClick();
		TextView heading = row(HEADING);
		// A heading row is centred in its own colour, while BC and CC rows are centred in black.
		// Every row shows its text without the marker.
		assertEquals(Gravity.CENTER, heading.getGravity());
		assertEquals(0xFFA85F20, heading.getCurrentTextColor());
		for (int marked : new int[] { BC, CC }) {
			assertEquals(Gravity.CENTER, row(marked).getGravity());
			assertEquals(Color.BLACK, row(marked).getCurrentTextColor());
		}
		assertEquals("پس‌زمینه‌های دهه فجر", row(BC).getText().toString());
		assertEquals("نسخه ۱٫۰", row(CC).getText().toString());
		assertEquals("تلفن پشتیبانی: 09000000000", row(PHONE).getText().toString());
		assertEquals("پیامک: 30000000000000", row(SMS).getText().toString());

		// "[n]" is a numeric reference, larger and blue; "[a]" is not
		Spanned reference = (Spanned) row(REFERENCE).getText();
		// In the reference row, the single LinkSpan covers exactly "[1]", and a
		// ForegroundColorSpan gives that text 0xFF4444FF.
		LinkSpan link = reference.getSpans(0, reference.length(), LinkSpan.class)[0];
		assertEquals("[1]", link.text);
		assertEquals("[1]", reference.subSequence(reference.getSpanStart(link), reference.getSpanEnd(link)).toString());
		assertEquals(0xFF4444FF, reference.getSpans(0, reference.length(), ForegroundColorSpan.class)[0]
				.getForegroundColor());
		// An adapter built directly over two lines checks that only "[2]" becomes a link in the
		// first line.
		ListAdapter adapter = new RichTextAdapter(activity, new String[] { "یک [a] و [2]", "salam" });
		Spanned two = (Spanned) ((TextView) adapter.getView(0, null, list())).getText();
		LinkSpan[] links = two.getSpans(0, two.length(), LinkSpan.class);
		assertEquals(1, links.length);
		assertEquals("[2]", links[0].text);
		// "sa" is no marker: such a line is shown whole
		assertEquals("salam", ((TextView) adapter.getView(1, null, list())).getText().toString());
	}

	/**
	 * Removes the next started intent from the shadow's queue and returns null when none is left,
	 * which is how tests assert that nothing started.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Asserts that the intent is a chooser and returns the intent wrapped in EXTRA_INTENT.
	 */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Drawables loaded from one resource share a ConstantState unless they are mutated, so
	 * comparing states identifies the resource without comparing pixels.
	 */
	private boolean shows(Drawable drawable, int id) {
		return drawable.getConstantState() == activity.getDrawable(id).getConstantState();
	}

	private void assertShowsPicture(int index) throws IOException {
		ImageView image = activity.findViewById(R.id.selected_imageview);
		// Decodes the asset again and compares pixels with sameAs, which relies on the native
		// graphics mode set on the class.
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory
				.decodeStream(activity.getAssets().open("gallery/" + activity.galleryFiles[index]))));
	}

	/**
	 * The file name follows selectedIndex, so the path always points at the copy of the picture
	 * selected at the time of the call.
	 */
	private File copiedPicture() {
		return new File(Environment.getExternalStorageDirectory(),
				"Paszamineha/Daheye Fajr/" + activity.galleryFiles[activity.selectedIndex]);
	}

	/**
	 * Builds a connected, available NetworkInfo of the given transport for the shadow connectivity
	 * manager.
	 */
	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
	}

	private ListView list() {
		return activity.findViewById(R.id.list_show_text);
	}

	/**
	 * A null convertView makes the adapter inflate a fresh row on each call, so rows can be read
	 * without the list laying them out.
	 */
	private TextView row(int line) {
		return (TextView) list().getAdapter().getView(line, null, list());
	}

	/**
	 * Converts sp to pixels with the current display metrics, so the expected sizes follow the
	 * screen's density qualifier.
	 */
	private float sp(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				activity.getResources().getDisplayMetrics());
	}

	/**
	 * Uses the first LinkSpan only. A row without a link throws an out-of-bounds error instead of
	 * failing quietly.
	 */
	private static void click(TextView row) {
		Spanned text = (Spanned) row.getText();
		text.getSpans(0, text.length(), LinkSpan.class)[0].onClick(row);
	}
}
