/*
 * Holds a nested annotation kept only in source, discarded at compile time.
 */
package com.ralrevio.common.datatypes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Lifestyle {
	
    @Retention(RetentionPolicy.SOURCE)
    public @interface LifestyleEnum { }
}
