/*
 * Computes a font size by dividing the view's edge size in dp, from DisplayUtil, by the divisor;
 * for example, 360 dp with divisor 12 gives 30.
 */
package com.ixmevel.callevel.trips.shareversiontwo.delgate;

import android.content.Context;
import android.view.View;

import com.ixmevel.callevel.util.DisplayUtil;

public class FontSizeDelegate {

    public int getFontSize(final View view, final Context context, final int fontSizeDivisor) {
        return DisplayUtil.calculateViewEdgeSizeDp(view, context) / fontSizeDivisor;
    }

}
