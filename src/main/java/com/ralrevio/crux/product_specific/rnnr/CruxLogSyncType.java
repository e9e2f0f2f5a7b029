/*
 * Holds a marker annotation with source retention, so the compiler drops it and it has no runtime
 * presence.
 */
package com.ralrevio.crux.product_specific.rnnr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxLogSyncType {

    @Retention(RetentionPolicy.SOURCE)
    public static @interface CruxLogSyncTypeEnum {
    }
}
