/*
 * Single-method source of the current time as a long, implemented by SystemTimeProvider.
 */
package com.ixmevel.callevel.pro.utils;

public interface TimeProvider {
    long getCurrentTime();
}
