/*
 * Computes a font size from a view's edge size in dp.
 */
package com.ixmevel.callevel.trips.share.delgate;

import android.content.Context;
import android.view.View;

import com.ixmevel.callevel.ui.util.DisplayUtil;

public class FontSizeDelegate {

    public int getFontSize(View view, Context context, int scalingFactor) {
        int screenEdge$dp = DisplayUtil.calculateViewEdgeSizeDp(view, context);
        // Integer division truncates, so 350 dp with a factor of 20 gives 17; a zero factor throws
        // ArithmeticException.
        return screenEdge$dp / scalingFactor;
    }
}
