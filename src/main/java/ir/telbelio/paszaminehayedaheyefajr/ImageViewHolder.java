package ir.telbelio.paszaminehayedaheyefajr;

import android.widget.ImageView;

/**
 * Holds the image view of a gallery item.
 */
class ImageViewHolder
{
	ImageView	imageView;
}
