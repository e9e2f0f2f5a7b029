/*
 * Decodes an image from a content Uri on a background thread, scaled down toward a requested size
 * and turned upright from its EXIF orientation tag. The decode takes two passes: a bounds-only
 * pass reads the raw dimensions, calculateInSampleSize turns them into a subsampling factor, and
 * then the stream is reopened for the real decode. Any failure along the way is logged instead of
 * thrown, so the result is whatever bitmap had been produced by then, or null.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.exifinterface.media.ExifInterface;

import com.ixmevel.callevel.util.ImageUtils;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * An AsyncTask for loading a requested bitmap from the given uri.
 * This class will return null if the bitmap could not be decoded.
 */
public class LoadBitmapTask extends AsyncTask<Uri, Void, Bitmap> {
    private static final String LOG_TAG = "LoadBitmapTask";

    /**
     * Held weakly, and as the application context, so the task does not keep it alive; if get()
     * returns null, the resulting NullPointerException is caught below.
     */
    private final WeakReference<Context> context;
    private final int width;
    private final int height;

    /**
     * Initializes a LoadBitmapTask.
     *
     * @param context used to open the given uri
     * @param width the desired width of the returned bitmap
     * @param height the desired height of the returned bitmap
     */
    public LoadBitmapTask(Context context, int width, int height) {
        this.context = new WeakReference<>(context.getApplicationContext());
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.get().getContentResolver().openInputStream(params[0]);

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight without allocating pixels, but it
            // consumes the stream, which is why the stream is closed and opened again before the
            // real decode.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, bmOptions);
            is.close();

            bmOptions.inSampleSize = calculateInSampleSize(bmOptions, width, height);
            bmOptions.inJustDecodeBounds = false;
            is = context.get().getContentResolver().openInputStream(params[0]);

            bitmap = BitmapFactory.decodeStream(is, null, bmOptions);

            // check the orientation of the bitmap and keep it properly oriented
            String path = ImageUtils.getRealPathFromURI(context.get(), params[0]);
            ExifInterface ei = new ExifInterface(path);
            String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing orientation tag counts as 0 degrees, which skips the rotation.
            float orientation = orientString != null ? ImageUtils.getDegree(orientString) : 0;
            if (orientation != 0) {
                bitmap = ImageUtils.createRotatedBitmap(bitmap, orientation);
            }
        } catch (FileNotFoundException e) {
            LogUtil.w(LOG_TAG, "Could not read bitmap", e);
        } catch (OutOfMemoryError e) {
            LogUtil.w(LOG_TAG, "Could not read bitmap", e);
        } catch (IOException e) {
            LogUtil.w(LOG_TAG, "Could not read bitmap", e);
        } catch (NullPointerException e) {
            LogUtil.w(LOG_TAG, "Could not read bitmap. The context may have been dereferenced.");
        } finally {
            // Closes the second stream; the first was closed right after the bounds pass and the
            // variable was then reassigned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.w(LOG_TAG, "Could not close stream", e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Picks the smaller of the two rounded ratios so that neither side shrinks below about the
     * requested size. For a 4000x3000 image and a 1000x1000 request, the ratios are 3 and 4, so
     * the factor is 3 and the image decodes to about 1333x1000. An image no larger than the
     * request in both dimensions keeps a factor of 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        LogUtil.d(LOG_TAG, "reqWidth = " + reqWidth);
        LogUtil.d(LOG_TAG, "reqHeight = " + reqHeight);
        LogUtil.d(LOG_TAG, "width = " + width);
        LogUtil.d(LOG_TAG, "height = " + height);
        LogUtil.d(LOG_TAG, "inSampleSize = " + inSampleSize);
        return inSampleSize;
    }
}
