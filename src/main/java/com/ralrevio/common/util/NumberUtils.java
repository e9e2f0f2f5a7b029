/*
 * Declares a utility class whose body has no fields or methods.
 */
package com.ralrevio.common.util;

public class NumberUtils {


}
