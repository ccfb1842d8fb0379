package com.l308.appbuilder.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.l308.appbuilder.app19198.R;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows remote images in image views: the stub first, then the downloaded bitmap, decoded at about
 * the requested size and kept in a memory cache shared by all loaders.
 */
public class ImageLoader {

	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService workers = Executors.newFixedThreadPool(3);

	private final int size;

	public ImageLoader(Context context, int size) {
		this.size = size;
	}

	/**
	 * The bitmap is set only while the view's tag still holds the url, so a recycled row never
	 * shows another row's image.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.stub);
		workers.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Reads the image bounds first, then decodes with the largest power-of-two reduction that
	 * keeps both sides at or above the requested size.
	 */
	private Bitmap download(String url) {
		try {
			byte[] image = FileUtils.readAll(new URL(url).openStream());

			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (bounds.outWidth / (options.inSampleSize * 2) >= size && bounds.outHeight / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			return BitmapFactory.decodeByteArray(image, 0, image.length, options);
		} catch (Exception e) {
			Log.e(ImageLoader.class.getName(), "Image not loaded: " + url, e);
			return null;
		}
	}
}
