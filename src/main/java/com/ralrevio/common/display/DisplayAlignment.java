/*
 * Declares only a source-retained annotation, DisplayAlignmentEnum, which lists no values.
 */
package com.ralrevio.common.display;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DisplayAlignment {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayAlignmentEnum {}

}
