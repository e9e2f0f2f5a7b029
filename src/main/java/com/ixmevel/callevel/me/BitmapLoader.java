/*
 * Loads a bitmap from a URL through a file cache in the app cache directory, keyed by category,
 * file name and requested size. On a cache miss it downloads and decodes the image, scales it to
 * width by height, writes a PNG and returns the scaled bitmap. On a hit it decodes the cached
 * file. The decoded bitmap is kept in a field, so later loads on the same loader return it without
 * touching disk or network.
 */
package com.ixmevel.callevel.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class BitmapLoader extends AsyncTaskLoader<Bitmap> {
	private static final String TAG = "BitmapLoader";

	private final URL source;
	private final File target;
	private final int height;
	private final int width;
	private Bitmap bitmap;

	public BitmapLoader(Context context, URL source, String category, String fileName, int height, int width) {
		super(context);

		this.source = source;
		// Height comes before width in the name; for example, category photos, file name me,
		// height 100 and width 50 give photos/me_100_50.png under the cache directory.
		this.target = new File(new StringBuilder().append(context.getCacheDir().getAbsolutePath())
				.append(File.separator).append((category == null) ? File.separator : category + File.separator).append(fileName)
				.append("_").append(height).append("_").append(width).append(".png").toString());
		this.height = height;
		this.width = width;
	}

	@Override
	public Bitmap loadInBackground() {
		if (bitmap == null) {
			if (!target.exists()) {
				// Must cache the picture
				try {
					URLConnection connection = source.openConnection();
					BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
					FileOutputStream fos;
					try {
						target.getParentFile().mkdirs();
						fos = new FileOutputStream(target);
					} catch (IOException e) {
						is.close();
						throw e;
					}

					try {
						bitmap = BitmapFactory.decodeStream(is);

						if (bitmap != null) {
							bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						}
					} finally {
						is.close();
						fos.close();
						// Removes the empty file when decoding failed, so the next load tries the
						// download again.
						if (bitmap == null) {
							target.delete();
						}
					}
				} catch (IOException e) {
					Log.w(TAG, "Cannot retrieve profile picture", e);
				}
			} else {
				// Load from cache
				bitmap = BitmapFactory.decodeFile(target.getAbsolutePath());
			}
		}

		return bitmap;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		forceLoad();
	}
}
