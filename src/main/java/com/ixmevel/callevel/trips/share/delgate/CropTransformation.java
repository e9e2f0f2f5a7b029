package com.ixmevel.callevel.trips.share.delgate;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Centre-crops any bitmap to a 1:1 square. The requested output size and the pool are ignored.
 */
class CropTransformation extends BitmapTransformation {
    private static final String ID = "CropTransform";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private Bitmap cropHeroPhoto(Bitmap photo) {
        // Crop a bitmap to the largest square (based on smallest dimension) which fits within the bitmap (i.e. 1:1)
        Bitmap output;
        int width = photo.getWidth();
        int height = photo.getHeight();

        if (height > width) { // Portrait
            // For example, 1000x1500 gives a y offset of 250 and a 1000x1000 square. Odd
            // differences lose one pixel to integer division.
            output = Bitmap.createBitmap(photo, 0, (height-width)/2, width, width);
        } else {
            output = Bitmap.createBitmap(photo, (width-height)/2, 0, height, height);
        }

        return output;
    }

    /**
     * equals, hashCode and updateDiskCacheKey all depend only on ID. Changing ID invalidates
     * cached crops.
     */
    @Override
    public boolean equals(Object o) {
        // All instances are equal, so the transformed image can be loaded from cache
        return o instanceof CropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropHeroPhoto(toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
