/*
 * Declares only a source-retained annotation, DisplayDataGroupEnum, which lists no values.
 */
package com.ralrevio.common.display;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DisplayDataGroup {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayDataGroupEnum {}

}
