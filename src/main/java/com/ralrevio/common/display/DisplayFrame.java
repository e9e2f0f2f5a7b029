package com.ralrevio.common.display;

import java.util.Arrays;
import java.util.List;

/**
 * An element's frame on the display: x, y, width and height in pixels, written in that order.
 */
public class DisplayFrame {

    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;

    public DisplayFrame(int x, int y, int width, int height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public List<Integer> asList() {
        return Arrays.asList(mX, mY, mWidth, mHeight);
    }

    @Override
    public String toString() {
        return asList().toString();
    }
}
