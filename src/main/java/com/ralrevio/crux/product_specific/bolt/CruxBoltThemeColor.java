/*
 * Holds a marker annotation with source retention, so the compiler drops it and it is not visible
 * at runtime.
 */
package com.ralrevio.crux.product_specific.bolt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltThemeColor {

    @Retention(RetentionPolicy.SOURCE)
    public static @interface CruxBoltThemeColorEnum {
    }

}
