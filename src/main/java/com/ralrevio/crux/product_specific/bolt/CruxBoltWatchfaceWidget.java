/*
 * Reads a widget type from the native object whose handle is held in mCObj, and lists six integer
 * codes in VALUES.
 */
package com.ralrevio.crux.product_specific.bolt;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltWatchfaceWidget {

    private static final Logger L = new Logger("CruxBoltWatchfaceWidget");

    private long mCObj;

    public int getWidgetType() {
        return get_widget_type(mCObj);
    }

    @Override
    public String toString() {
        // Each call goes to native code through getWidgetType, so the text shows the type at that
        // moment, for example "CruxBoltWatchfaceWidget [3]".
        return "CruxBoltWatchfaceWidget [" + getWidgetType() + "]";
    }

    public static class CruxBoltWatchfaceWidgetType {
        @Retention(RetentionPolicy.SOURCE)
        public static @interface CruxBoltWatchfaceWidgetTypeEnum {
        }

        public static final int[] VALUES = new int[] { 1, 2, 3, 4, 5, 6 };
    }

    private native int get_widget_type(long cppObj);
}
