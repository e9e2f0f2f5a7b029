/*
 * Converts pixel sizes to density-independent units and builds plain divider views colored from
 * the theme or a color resource, applying the layout params the caller passes in.
 */
package com.ixmevel.callevel.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.pro.R;

public class DisplayUtil {
    public static int pxToDp(Context context, int dimensionsInPx) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to nearest: 300px at density 2.0
        // gives 150.5, truncated to 150.
        return (int) (dimensionsInPx / scale + 0.5f);
    }

    public static View createHorizontalDivider(Context context, ViewGroup.LayoutParams layoutParams) {
        View divider = new View(context);

        TypedValue outValue = new TypedValue();
        // With resolveRefs false, outValue.data holds the referenced color resource id, which
        // getColor then looks up.
        context.getTheme().resolveAttribute(R.attr.dividerColorAttr, outValue, false);
        @ColorInt int strokeColorInt = ResourcesCompat.getColor(context.getResources(), outValue.data, context.getTheme());

        // This overwrites the height on the caller's own params object.
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.horizontal_divider_height);

        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(strokeColorInt);
        return divider;
    }

    public static View createTripHorizontalDivider(Context context, ViewGroup.LayoutParams layoutParams) {
        View divider = new View(context);

        // No height is set, so the caller's params decide the size.
        @ColorInt int strokeColorInt = ResourcesCompat.getColor(context.getResources(), R.color.primaryBackgroundColor, context.getTheme());

        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(strokeColorInt);
        return divider;
    }

    public static int calculateViewEdgeSizeDp(View view, Context context){
        int totalWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Params that are not MarginLayoutParams make this cast throw.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int extraSpace = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        totalWidth = totalWidth - extraSpace;
        // For example, 1080px minus two 32px margins is 1016px, which at density 2.625 gives
        // 387dp.
        return pxToDp(context, totalWidth);
    }
}
