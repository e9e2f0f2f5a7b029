/*
 * Aggregation modes, each with a fixed integer code, indexed by that code in a sparse array that
 * is filled when the class loads.
 */
package com.ralrevio.common.avg;

import android.util.SparseArray;

public enum AvgType
{
    AVG(0),
    MAX(1),
    MIN(2),
    RANGE(3),
    ACCUM(4),
    ACCUM_OVER_TIME(5),
    LAST(6),
    FIRST(7);

    public static final AvgType[] VALUES = values();

    private static final SparseArray<AvgType> typesByCode = new SparseArray<AvgType>();

    static
    {
        for (AvgType type : VALUES)
        {
            // If two constants share a code, loading the class fails, so any new constant needs an
            // unused code.
            if (typesByCode.get(type.code) != null)
            {
                throw new AssertionError("Non unique code");
            }
            
            typesByCode.put(type.code, type);
        }
    }

    private final int code;

    AvgType(int code)
    {
        this.code = code;
    }
}
