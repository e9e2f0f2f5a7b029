/*
 * Holds one annotation type with source retention, so it is discarded after compilation.
 */
package com.ralrevio.crux.codecs.bolt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltUpgradeAction {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxBoltUpgradeActionEnum {
    }
}
