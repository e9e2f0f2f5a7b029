/*
 * Declares an empty public class that has no fields or methods.
 */
package com.ralrevio.common.datatypes;

public class CalorieHelper {

}
