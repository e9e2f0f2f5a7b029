/*
 * Declares a generic class with type parameter T and an empty body.
 */
package com.ralrevio.common.util;

public class StateTimeTracker<T> {

}
