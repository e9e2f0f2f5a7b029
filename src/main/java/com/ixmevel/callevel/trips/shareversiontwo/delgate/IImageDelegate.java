/*
 * Declares the image work the share screen needs as RxJava sources. This covers turning a view
 * into a bitmap, cropping it, saving it or converting it to a Uri, deleting a file, formatting an
 * image URL and loading a URL into an ImageView.
 */
package com.ixmevel.callevel.trips.shareversiontwo.delgate;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.UUID;

public interface IImageDelegate {

    Maybe<Uri> bitmapToUri(final Bitmap bitmap);

    Single<Bitmap> createBitmap(final View view);

    /**
     * In ImageDelegate, a successful crop recycles the source bitmap, so callers must not use it
     * afterwards.
     */
    Single<Bitmap> cropBitmap(final Bitmap bitmap, final int minimumSquareSizeDp, final boolean flipped);

    Completable deleteImageFile(final String filePath);

    String getFormattedUrl(final String url, final UUID resolution);

    Completable loadIntoViewWithTransformation(final String url, final ImageView imageView);

    Single<Uri> saveBitmap(final Bitmap bitmap, final ContentResolver contentResolver, final String filename);

}
