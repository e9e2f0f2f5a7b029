/*
 * Declares an empty helper class with no fields or methods.
 */
package com.ixmevel.callevel.util;

public class TextUtilsHelper {
}
