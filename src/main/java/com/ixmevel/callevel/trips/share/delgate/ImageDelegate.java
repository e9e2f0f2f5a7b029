/*
 * Implements the image operations mostly by delegating to PhotoUtils. It adds three pieces of its
 * own: trip URL formatting, Glide loading with a square crop, and rotation plus mirroring of
 * camera photos. Cropping and loading wrap their work in Single.fromCallable, so nothing runs
 * until subscription and exceptions surface as onError.
 */
package com.ixmevel.callevel.trips.share.delgate;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory;
import com.ixmevel.callevel.core.util.PhotoUtils;
import com.ixmevel.callevel.trips.share.delgate.exception.BitmapProcessingOutOfMemoryException;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.UUID;

public class ImageDelegate implements IImageDelegate {

    private static final String TAG  = ImageDelegate.class.getCanonicalName();
    private final Context applicationContext;

    public ImageDelegate(Context context) {
        // Only the application context is kept, and Glide loads are bound to it.
        applicationContext = context.getApplicationContext();
    }

    private String createFormattedUrl(Context context, String baseUrl, UUID tripUuid) {
        // The web host, "cardio/" and the trip UUID form one string, which is then substituted
        // into baseUrl. For example, baseUrl "link=%s" yields "link=" followed by the host,
        // "cardio/" and the UUID. A baseUrl without a placeholder comes back unchanged.
        final String formattedPwsBase = String.format(AppEnvironmentProviderFactory.create(context).getWebHost() + "cardio/%1$s", tripUuid.toString());
        return String.format(baseUrl, formattedPwsBase);
    }

    public Maybe<Uri> bitmapToUri(Context context, Bitmap bmp) {
        return PhotoUtils.bitmapToUri(context, bmp);
    }

    public Single<Bitmap> createBitmap(View v) {
        return PhotoUtils.createBitmap(v);
    }

    public Single<Bitmap> cropBitmap(Bitmap rawPhoto, int rotationDegrees, boolean isFrontFacing)
            throws BitmapProcessingOutOfMemoryException {
        return Single.fromCallable(() -> {
            try {
                Bitmap rotated = PhotoUtils.rotateAndTruncateBottomOfPictureIntoSquare(rawPhoto, rotationDegrees);
                // try to reduce memory pressure ASAP
                rawPhoto.recycle();
                if (isFrontFacing) {
                    return PhotoUtils.reflectAboutYAxis(rotated);
                } else {
                    return rotated;
                }
            } catch (OutOfMemoryError e) {
                // The OutOfMemoryError is rethrown as an exception that keeps only its message, so
                // subscribers receive it through onError.
                throw new BitmapProcessingOutOfMemoryException(e.getMessage());
            }
        });
    }

    public Completable deleteImageFile(String photoFile) {
        return PhotoUtils.deleteImageFile(photoFile);
    }

    public String getFormattedUrl(Context context, String baseUrl, UUID tripUuid) {
        return createFormattedUrl(context, baseUrl, tripUuid);
    }

    public Single<Bitmap> loadBitmapWithTransformation(String imageUrl) {
        // A new transformation on each call still hits Glide's cache, because every
        // CropTransformation is equal and writes the same cache key. The crop keeps the centred
        // square of the shorter side, so a 400x300 image becomes 300x300 starting 50 px in.
        CropTransformation cropTransformation = new CropTransformation();
        return Single.fromCallable(() -> {
            final FutureTarget<Bitmap> heroBitmapTarget = Glide
                    .with(applicationContext)
                    .asBitmap()
                    .load(imageUrl)
                    .transform(cropTransformation)
                    .submit();
            // get() blocks the subscribing thread until Glide finishes or fails, so this Single
            // belongs on a background scheduler.
            return heroBitmapTarget.get();
        });
    }


    public Single<Uri> saveBitmap(Bitmap image, ContentResolver resolver, String title) {
        return PhotoUtils.savePhoto(image, resolver, title);
    }


}
