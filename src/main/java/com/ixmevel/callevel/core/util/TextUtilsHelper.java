/*
 * Declares an empty class with no fields or methods.
 */
package com.ixmevel.callevel.core.util;

public class TextUtilsHelper {
}
