/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralrevio.common.display;

class DisplayJsonHelper {
}
