/*
 * Loads the CruxAndroid native library during class initialization and holds a source-only marker
 * annotation.
 */
package com.ralrevio.crux.product_specific.rnnr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxRnnrFwuResult {

    @Retention(RetentionPolicy.SOURCE)
    public static @interface CruxRnnrFwuResultEnum {
    }

    static {
        System.loadLibrary("CruxAndroid");
    }
}
