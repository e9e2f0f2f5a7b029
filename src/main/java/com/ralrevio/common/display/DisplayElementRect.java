/*
 * Encodes a rectangle element as the base element bytes followed by one outline colour byte and
 * one fill colour byte. The colours start at 0 and 4, and no method here changes them.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;

public class DisplayElementRect extends DisplayElement {

    @SuppressWarnings("unused")
    private static final Logger L = new Logger("DisplayElementRect");

    private int color = 0;

    private int fillColor = 4;

    public DisplayElementRect() {
    }

    @Override
    public byte[] binaryRepresentationForVersion(int version) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // The base layout comes first so the two colour bytes always follow it; write(int) keeps
        // only the low 8 bits of each colour.
        data.write(super.binaryRepresentationForVersion(version));
        data.write(getDisplayColor());
        data.write(getFillDisplayColor());
        return data.toByteArray();
    }

    public int getDisplayColor() {
        return color;
    }

    @Override
    protected @DisplayElementType.DisplayElementTypeEnum int getDisplayElementType() {
        return DisplayElementType.DISPLAY_ELEMENT_RECT;
    }

    public int getFillDisplayColor() {
        return fillColor;
    }

    @Override
    public String toString() {
        return "DisplayElementRect [rect, key=" + getKey() + ", color=" + color + ", fillColor=" + fillColor + "]";
    }
}
