/*
 * Copies the image behind a content Uri into a new temporary image and returns that copy's Uri,
 * and deletes Uris through the app's content resolver. duplicateUriWithAuthority delegates to
 * getImageUrlWithAuthority. That method decodes the source with Glide, writes the bitmap with
 * WriteImageUtils, and reports through a Maybe that either succeeds with the new Uri or completes
 * empty.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.util.WriteImageUtils;
import com.ixmevel.callevel.logging.log.LogUtil;

import io.reactivex.Maybe;

import java.util.UUID;

public final class GalleryPhotoDuplicater implements UriDuplicater {
    private static final String TAG = GalleryPhotoDuplicater.class.getSimpleName();

    @Override
    public Maybe<String> duplicateUriWithAuthority(String uri) {
        return getImageUrlWithAuthority(Uri.parse(uri))
                .map(Uri::toString);
    }

    @Override
    public void deleteUri(String uri) {
        Uri target = Uri.parse(uri);
        CalleVelApplication.getCallevelApplication()
                .getContentResolver()
                .delete(target, null, null);
    }

    /**
     * Only Uris with an authority are copied, and any other Uri completes empty.
     * futureTarget.get() blocks until decoding ends, so the subscriber's scheduler decides which
     * thread waits.
     */
    public static Maybe<Uri> getImageUrlWithAuthority(final Uri uri) {
        return Maybe.create(emitter -> {
            if(uri.getAuthority() != null) {
                FutureTarget<Bitmap> futureTarget = null;
                try {
                    Bitmap bitmap;

                    Context context = CalleVelApplication.getCallevelApplication().getApplicationContext();
                    futureTarget = Glide.with(context)
                            .asBitmap()
                            .load(uri).submit();
                    bitmap = futureTarget.get();

                    // The random UUID suffix gives every copy its own file name, even when the
                    // same source is copied twice.
                    Uri photoUrl = WriteImageUtils.writeToTempImageAndGetPathUri(context, bitmap, "tempStatusUpdatePhoto"+UUID.randomUUID().toString());

                    if (photoUrl != null) {
                        emitter.onSuccess(photoUrl);
                    }
                } catch (Exception ex) {
                    LogUtil.e(TAG, "Failed to copy bitmap from uri: " +uri.toString());
                } finally {
                    if (futureTarget != null) {
                        Glide.with(CalleVelApplication.getCallevelApplication().getApplicationContext()).clear(futureTarget);
                    }
                }

            }
            // Every path reaches this line. After onSuccess the Maybe has already terminated and
            // this call has no effect, while a missing authority, a null write result or a caught
            // exception surface here as an empty result.
            emitter.onComplete();
        });
    }
}
