/*
 * Represents an image element whose content is base64 text. Its binary form is the base element
 * bytes, then a transparent color byte, the decoded image length as little-endian uint16, and the
 * decoded image bytes. An element with no image text is written as hidden, but only in those
 * bytes, not in the object's own state.
 */
package com.ralrevio.common.display;

import android.util.Base64;

import androidx.annotation.Keep;

import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;

public class DisplayElementBitmap extends DisplayElement {

    private static final Logger L = new Logger("DisplayElementBitmap");

    private String imageBase64;
    /**
     * Defaults to COLOR_NONE (4).
     */
    private @DisplayColor.DisplayColorEnum int transparentColor = DisplayColor.COLOR_NONE;

    @Override
    protected int getDisplayElementType() {
        return Type.WF_DISPLAYELEMENT_TYPE_BITMAP;
    }

    /**
     * The image as base64 text.
     */
    public void setValue(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public int getTransparentDisplayColor() {
        return transparentColor;
    }

    @Keep
    @Override
    public byte[] binaryRepresentationForVersion(int version) throws Exception {
        // The hidden flag is saved here and restored at the end, so forcing it on for an empty
        // image changes only the bytes written.
        boolean hiddenState = isHidden();

        if (imageBase64 == null || imageBase64.isEmpty()) {
            setHidden(true);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(super.binaryRepresentationForVersion(version));

        // Starts as an empty array, so an image that cannot be decoded is written with length 0
        // and no image bytes.
        byte[] encodedBitmap = new byte[0];

        if (hasValidBitsPerPixel()) {
            byte[] decoded = encodeBitmapString();
            if (decoded != null) {
                encodedBitmap = decoded;
            }
        }

        baos.write(getTransparentDisplayColor());
        // For example, a 1000-byte image is written as the length bytes E8 03.
        baos.write(Encode.uint16_LE(encodedBitmap.length));
        baos.write(encodedBitmap);

        setHidden(hiddenState);

        return baos.toByteArray();
    }

    /**
     * Always returns true, so decoding is always attempted.
     */
    private boolean hasValidBitsPerPixel() {
        // Bits per pixel are not checked; always valid
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    public byte[] encodeBitmapString() {
        if (imageBase64 == null) {
            return null;
        }

        // Line breaks are removed before the length check, so wrapped base64 still passes. A
        // length that is not a multiple of four, such as 5 characters, returns null without
        // decoding.
        int encodedImageLength = imageBase64.replaceAll("[\\r\\n]", "").length();

        if (encodedImageLength % 4 != 0) {
            return null;
        }

        byte[] decodedImageBytes = Base64.decode(imageBase64, Base64.DEFAULT);

        return decodedImageBytes;
    }

    @Override
    public String toString() {
        return "DisplayElementBitmap [type=bitmap, key=" + getKey()
                + ", value=" + imageBase64
                + ", transparentColor=" + transparentColor + "]";
    }

}
