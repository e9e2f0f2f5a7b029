/*
 * Declares the image operations used by the share feature: URL formatting, loading, cropping,
 * rendering a view, saving, deleting and Uri conversion. Each is returned as an RxJava Single,
 * Completable or Maybe so callers can chain them.
 */
package com.ixmevel.callevel.trips.share.delgate;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.UUID;

public interface IImageDelegate {

    String getFormattedUrl(Context context, String baseUrl, UUID tripUuid);

    Single<Bitmap> loadBitmapWithTransformation(String imageUrl);

    Single<Bitmap> cropBitmap(Bitmap source, int rotationDegrees, boolean isFrontFacing);

    Single<Bitmap> createBitmap(View v);

    Single<Uri> saveBitmap(Bitmap image, ContentResolver resolver, String title);

    Completable deleteImageFile(String file);

    Maybe<Uri> bitmapToUri(Context context, Bitmap bmp);
}
