/*
 * Converts between pixels and density-independent units using the display metrics, and builds
 * plain divider views. The divider helpers create a bare View, colour its background from theme or
 * colour resources, and apply the caller's layout params. Only the standard divider also sets the
 * height.
 */
package com.ixmevel.callevel.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.ui.R;

public class DisplayUtil {

    public static int pxToDp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 25 px
        // at density 2.0 gives 12.5 + 0.5, so 13 dp.
        return (int)(px / scale + 0.5f);
    }

    /**
     * The reverse of pxToDp, rounded the same way: 5 dp at density 2.0 gives 10 px.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

    public static int calculateViewEdgeSizeDp(View view, Context context) {
        final int displayWidthPx = context.getResources().getDisplayMetrics().widthPixels;
        final ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The view's layout params must be MarginLayoutParams, or the cast throws. The result is
        // the screen width less the horizontal margins: 1080 px minus 2 × 40 px is 1000 px, which
        // is 500 dp at density 2.0.
        final int viewEdgeSize = displayWidthPx - marginLayoutParams.leftMargin - marginLayoutParams.rightMargin;
        return DisplayUtil.pxToDp(context, viewEdgeSize);
    }

    public static float convertFloatToDp(float unit, Context context) {
        // Treats unit as scaled pixels and returns pixels, so the user's font scale applies as
        // well as the density.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                unit,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Creates a standard horizontal divider with the appropriate color/height
     * @param context the context with which to create the divider
     * @param lp the layout params for the divider, only the height will be overridden
     * @return the new divider
     */
    public static View createHorizontalDivider(Context context, ViewGroup.LayoutParams lp) {
        View dividerView = new View(context);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // The attribute is resolved without following references, and typedValue.data is then
        // passed to getColor as a colour resource id.
        theme.resolveAttribute(R.attr.dividerColorAttr, typedValue, false);
        int color = ResourcesCompat.getColor(
                context.getResources(), typedValue.data, context.getTheme());

        // The passed lp is changed in place, so the caller's params object also gets the new
        // height.
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.horizontal_divider_height);
        dividerView.setLayoutParams(lp);
        dividerView.setBackgroundColor(color);
        return dividerView;
    }

    public static View createTripHorizontalDivider(Context context, ViewGroup.LayoutParams lp) {
        View dividerView = new View(context);
        final int color = ResourcesCompat.getColor(
                context.getResources(), R.color.foundationLighter, context.getTheme());

        // The caller's params are applied unchanged, height included.
        dividerView.setLayoutParams(lp);
        dividerView.setBackgroundColor(color);
        return dividerView;
    }
}
