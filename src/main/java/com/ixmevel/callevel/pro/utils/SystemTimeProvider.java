/*
 * Supplies the current wall-clock time as epoch milliseconds from a new Date.
 */
package com.ixmevel.callevel.pro.utils;

import java.util.Date;

public class SystemTimeProvider implements TimeProvider {
    @Override
    public long getCurrentTime() {
        return new Date().getTime();
    }
}
