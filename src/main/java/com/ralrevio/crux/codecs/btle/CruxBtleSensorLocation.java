/*
 * Holds one annotation type with source retention, which leaves no trace at runtime.
 */
package com.ralrevio.crux.codecs.btle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBtleSensorLocation {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxBtleSensorLocationEnum {
    }
}
