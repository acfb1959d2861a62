package ir.telbelio.paszaminehayedaheyefajr;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Adapter responsible for providing views that represent individual images
 * within a gallery.
 */
public class GalleryAdapter extends BaseAdapter
{

	/** Context */
	private Activity	activity;
	/** List of image names that will appear in the gallery. */
	ArrayList	imageNames;

	/**
	 * Thumbnail names come from the "gallery_items" asset folder; if listing fails imageNames
	 * stays null and getCount throws.
	 */
	public GalleryAdapter(Activity activity)
	{
		super();
		this.activity = activity;
		// Getting display width, height
		Display display = ((WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Screen width and height are recorded here but not used in this class.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		try
		{
			String[] fileNames = activity.getAssets().list("gallery_items");
			imageNames = new ArrayList();
			for (int i = 0; i < fileNames.length; i++)
				imageNames.add(fileNames[i]);
		} catch (final IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The number of items in this gallery.
	 * 
	 */
	@Override
	public int getCount()
	{
		return imageNames.size();
	}

	/**
	 * @param position
	 *            Position of the item within the adapter's data set
	 * @return The image name at the given position.
	 */
	@Override
	public Object getItem(int position)
	{
		return imageNames.get(position);
	}

	/**
	 * No need to implement this method.
	 * 
	 * @param position
	 *            The position of the item whose row id we want. Not used.
	 * @return Always 0.
	 */
	@Override
	public long getItemId(int position)
	{
		// Every item has id 0, so ids cannot tell items apart.
		return 0;
	}

	/**
	 * Static, so they are shared by all adapter instances and only hold the latest view.
	 */
	private static ImageView			sharedImageView;
	private static ImageViewHolder	sharedHolder;
	int								screenWidth, screenHeight;

	/**
	 * Each item in the gallery is an ImageView. This method gives the
	 * appearance of each item according to its position in the Gallery.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * 
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return Returns a View corresponding to the data at the specified
	 *         position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// New views get padding equal to seekbar_height on all sides; reused views keep the holder
		// stored in their tag.
		if (convertView == null)
		{
			sharedHolder = new ImageViewHolder();

			sharedImageView = new ImageView(activity);
			sharedImageView.setPadding((int) activity.getResources().getDimension(
					R.dimen.seekbar_height), (int) activity.getResources()
					.getDimension(R.dimen.seekbar_height),
					(int) activity.getResources().getDimension(R.dimen.seekbar_height),
					(int) activity.getResources().getDimension(R.dimen.seekbar_height));
			convertView = sharedImageView;
			sharedHolder.imageView = sharedImageView;
			convertView.setTag(sharedHolder);
		} else
		{
			sharedHolder = (ImageViewHolder) convertView.getTag();
		}
		try
		{
			// Each call decodes the thumbnail again from assets; nothing is cached.
			InputStream thumbnailIS = activity.getAssets().open("gallery_items/" +
					getItem(position));
			Drawable imageDrawable = Drawable.createFromStream(thumbnailIS, null);
			thumbnailIS.close();
			sharedHolder.imageView.setImageDrawable(imageDrawable);
			sharedHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Fixed image_width × image_height size; FIT_XY stretches the picture to fill it,
			// ignoring aspect ratio.
			sharedHolder.imageView
					.setLayoutParams(new Gallery.LayoutParams((int) activity
							.getResources().getDimension(R.dimen.image_width),
							(int) activity.getResources().getDimension(R.dimen.image_height)));
		} catch (IOException e)
		{
			System.out.println("Error for image loading with name");
		}

		return convertView;
	}
}
