/*
 * Gives a preference screen's list 10dp left and right padding and none top or bottom (20px at
 * density 2.0); views without android.R.id.list are left unchanged.
 */
package com.ixmevel.callevel.settings.audiocue.helper;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ViewHelperForAndroidM {

    public static void help(final View view, final Resources resources) {
        final View listview = view.findViewById(android.R.id.list);
        if (listview == null) {
            return;
        }

        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
        listview.setPadding(padding, 0, padding, 0);
    }
}
