/*
 * Declares a public class with no fields or methods.
 */
package com.ralrevio.common.avg;

public class RollAvg {
}
