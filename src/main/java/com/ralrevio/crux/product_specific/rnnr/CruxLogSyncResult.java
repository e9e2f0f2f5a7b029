/*
 * Loads the CruxAndroid native library when the class is initialized and holds a source-only
 * marker annotation.
 */
package com.ralrevio.crux.product_specific.rnnr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxLogSyncResult {

    @Retention(RetentionPolicy.SOURCE)
    public static @interface CruxLogSyncResultEnum {
    }

    static {
        // If the library cannot be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("CruxAndroid");
    }
}
