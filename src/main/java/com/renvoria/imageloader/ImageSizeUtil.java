/*
 * Derives a target size from an ImageView, and a BitmapFactory sample size from bounds already
 * decoded. Together these let a caller decode a large image at a reduced size.
 */
package com.renvoria.imageloader;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes for decoding a downloaded image no larger than the view that shows it.
 */
public class ImageSizeUtil {

	/**
	 * Pixel width and height, filled by getImageViewSize.
	 */
	public static class ImageSize {
		public int width;
		public int height;
	}

	/**
	 * The view's size: its measured size, else its layout size, else its max size, else the
	 * screen's.
	 */
	public static ImageSize getImageViewSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		int width = imageView.getWidth();
		// getWidth is 0 before layout. Layout params of MATCH_PARENT (-1) or WRAP_CONTENT (-2)
		// also fail the > 0 test and fall through.
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		if (width <= 0) {
			width = imageView.getMaxWidth();
		}
		// getMaxWidth is Integer.MAX_VALUE when no maximum is set, so that case also falls back to
		// the screen width.
		if (width <= 0 || width == Integer.MAX_VALUE) {
			width = displayMetrics.widthPixels;
		}
		int height = imageView.getHeight();
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (height <= 0) {
			height = imageView.getMaxHeight();
		}
		if (height <= 0 || height == Integer.MAX_VALUE) {
			height = displayMetrics.heightPixels;
		}
		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	/**
	 * The sample size that brings the image within the asked width and height: the larger of
	 * the two ratios, rounded, 1 when the image is already small enough.
	 */
	public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// The options must come from a bounds-only decode so that outWidth and outHeight are
		// filled. Example: a 4000x3000 image for 1080x1920 gives round(3.70)=4 and round(1.56)=2,
		// so 4.
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		if (width > reqWidth || height > reqHeight) {
			// Rounding, not ceiling, can leave the result above the request: 1400 px for 1000
			// gives round(1.4)=1.
			int widthRadio = Math.round(width * 1.0f / reqWidth);
			int heightRadio = Math.round(height * 1.0f / reqHeight);
			inSampleSize = Math.max(widthRadio, heightRadio);
		}
		return inSampleSize;
	}
}
