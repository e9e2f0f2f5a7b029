/*
 * Implements the share screen's image operations. Most calls go straight to PhotoUtils; only
 * cropping and Glide loading are built here. Cropping and loading are deferred and do nothing
 * until subscribed. Cropping turns an OutOfMemoryError into an ordinary error signal, and loading
 * reports Glide's success or failure as completion or error.
 */
package com.ixmevel.callevel.trips.shareversiontwo.delgate;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixmevel.callevel.trips.shareversiontwo.delgate.exception.BitmapProcessingOutOfMemoryException;
import com.ixmevel.callevel.util.PhotoUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.UUID;

public class ImageDelegate implements IImageDelegate {

    private final Context applicationContext;

    public ImageDelegate(final Context applicationContext) {
        // Whatever context is passed in, only its application context is kept, and Glide is bound
        // to it below. Image loads therefore follow the application lifecycle rather than a single
        // screen's.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    @Override
    public Maybe<Uri> bitmapToUri(final Bitmap bitmap) {
        return PhotoUtils.bitmapToUri(bitmap);
    }

    @Override
    public Single<Bitmap> createBitmap(final View view) {
        return PhotoUtils.createBitmap(view);
    }

    @Override
    public Single<Bitmap> cropBitmap(final Bitmap source, final int minimumSquareSizeDp, final boolean flipped) throws BitmapProcessingOutOfMemoryException {
        // fromCallable defers the rotate, truncate and flip work until subscription, and delivers
        // any thrown exception to the subscriber as onError.
        return Single.fromCallable(() -> {
            try {
                final Bitmap squareBitmap = PhotoUtils.rotateAndTruncateBottomOfPictureIntoSquare(source, minimumSquareSizeDp);
                // The source is recycled once the square copy exists. The caller's bitmap is
                // unusable after a successful crop, but it is not recycled when memory runs out.
                source.recycle();
                return flipped ? PhotoUtils.reflectAboutYAxis(squareBitmap) : squareBitmap;
            } catch (OutOfMemoryError e) {
                throw new BitmapProcessingOutOfMemoryException(e.getMessage());
            }
        });
    }

    @Override
    public Completable deleteImageFile(final String filePath) {
        return PhotoUtils.deleteImageFile(filePath);
    }

    @Override
    public String getFormattedUrl(final String url, final UUID resolution) {
        return PhotoUtils.getFormattedUrl(url, resolution);
    }

    @Override
    public Completable loadIntoViewWithTransformation(final String url, final ImageView imageView) {
        // The transformation is created when this method is called, before any subscription, and
        // is shared by every subscription to the returned Completable.
        final CropTransformation transformation = new CropTransformation();
        // Nothing loads until subscription. Each subscription starts a new Glide request into the
        // same ImageView.
        return Completable.create(emitter -> {
            Glide.with(applicationContext)
                    .load(url)
                    .transform(transformation)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                            //noinspection ConstantConditions
                            emitter.onError(e);
                            // Returning false lets Glide carry on with its normal failure handling
                            // after the emitter has been notified.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                            emitter.onComplete();
                            // Returning false lets Glide still set the drawable into the view;
                            // completion only signals that the resource is ready.
                            return false;
                        }
                    })
                    .into(imageView);
        });

    }

    @Override
    public Single<Uri> saveBitmap(final Bitmap bitmap, final ContentResolver contentResolver, final String filename) {
        return PhotoUtils.savePhoto(bitmap, contentResolver, filename);
    }

}
