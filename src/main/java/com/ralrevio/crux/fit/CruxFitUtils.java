/*
 * Declares an empty public class with no members.
 */
package com.ralrevio.crux.fit;

public class CruxFitUtils {
}
