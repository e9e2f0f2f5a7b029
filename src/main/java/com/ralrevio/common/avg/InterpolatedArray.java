/*
 * Holds time-stamped double samples as Entry objects. They are kept in a list inside the nested
 * MustLock holder, which the holder's name marks as lock-guarded.
 */
package com.ralrevio.common.avg;

import java.util.ArrayList;
import java.util.List;

public class InterpolatedArray {

    private static class MustLock {
        final List<Entry> entries = new ArrayList<Entry>();
    }

    public static class Entry {
        private long time;
        private double value;

        @Override
        public String toString() {
            return "Entry [" + time + " " + value + "]";
        }
    }
}
