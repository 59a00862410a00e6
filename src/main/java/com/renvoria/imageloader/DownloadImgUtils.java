/*
 * Fetches images over HttpURLConnection in two ways: streaming the response into a file and
 * reporting success, or decoding a Bitmap downsampled to fit an ImageView. Both catch every
 * exception, close their streams in finally and return false or null on failure.
 */
package com.renvoria.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过http方式获取网络的图片
 */
public class DownloadImgUtils {

	/**
	 * 从给定的url中下载图片，并保存至指定的path中
	 */
	public static boolean downloadImgByUrl(String urlStr, File file) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			is = conn.getInputStream();
			fos = new FileOutputStream(file);

			// Copies in 512-byte chunks, writing only len bytes because the last read may be
			// short.
			byte[] buf = new byte[512];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);

			}
			fos.flush();
		
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}

			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}

		}

		return false;
	}

	/**
	 * 根据图片url得到Bitmap
	 */
	public static Bitmap downloadImgByUrl(String urlStr, ImageView view) {

		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr)

			.openConnection();

			is = new BufferedInputStream(conn.getInputStream());

			// The mark limit is unbounded, so reset can always rewind after the bounds pass.
			is.mark(Integer.MAX_VALUE);// 标记下当前的入流，在InputStream执行其reset方法后返回

			// 测量所需的图片尺寸
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this pass fills only the image dimensions in options
			// and returns no bitmap.
			BitmapFactory.decodeStream(is, null, options);

			ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(view);
			// ImageSizeUtil derives the sample size from the decoded dimensions and the view's
			// size.
			options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, //
					imageSize.width, imageSize.height);

			options.inJustDecodeBounds = false;

			// Rewinds to the mark so the second decode reads the whole image again; the connection
			// stream is wrapped in a BufferedInputStream because it may not support mark.
			is.reset();

			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			conn.disconnect();

			return bitmap;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}

		return null;
	}
}
