/*
 * Declares a public helper class that has no members.
 */
package com.ralrevio.common.android;

public class BatteryHelper {
}
