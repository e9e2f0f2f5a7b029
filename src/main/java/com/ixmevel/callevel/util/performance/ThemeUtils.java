/*
 * Resolves a theme attribute to the resource id it references, returning -1 when unresolved, and
 * recycles the TypedArray before returning.
 */
package com.ixmevel.callevel.util.performance;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

    public static int getAttrResId(Context context, int attr){
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int resId = arr.getResourceId(0, -1);
        arr.recycle();
        return resId;
    }

}
