/*
 * Defines the type codes elements return from getDisplayElementType; the source-retained
 * annotation only marks such ints.
 */
package com.ralrevio.common.display;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class DisplayElementType {
    public static final int DISPLAY_ELEMENT_GROUP = 255;
    public static final int DISPLAY_ELEMENT_RECT = 3;
    public static final int DISPLAY_ELEMENT_STRING = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayElementTypeEnum {
    }
}
