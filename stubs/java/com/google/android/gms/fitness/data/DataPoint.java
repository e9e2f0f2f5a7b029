// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served here; an outside sign-in
// service). Only the members the app calls. The client never connects: every call answers "not connected"
// (status API_NOT_CONNECTED) and reads return no data. Data objects only hold what the app puts in them.
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One reading of a data set: a time (or time span) and a value per field of its type. */
public final class DataPoint {
    private final DataSource dataSource;
    private final Map<Field, Value> values = new LinkedHashMap<>();
    private long startNanos;
    private long endNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        for (Field field : dataSource.getDataType().getFields()) {
            values.put(field, new Value());
        }
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        endNanos = unit.toNanos(timestamp);
        return this;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        startNanos = unit.toNanos(startTime);
        endNanos = unit.toNanos(endTime);
        return this;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public long getTimestamp(TimeUnit unit) {
        return getEndTime(unit);
    }

    /** Sets the type's fields in order; more values than fields is an error. */
    public DataPoint setFloatValues(float... floats) {
        if (floats.length > values.size()) {
            throw new IllegalArgumentException("Attempting to insert " + floats.length + " values, but needed "
                    + values.size() + ": " + getDataType().getName());
        }
        int i = 0;
        for (Value value : values.values()) {
            if (i == floats.length) {
                break;
            }
            value.setFloat(floats[i++]);
        }
        return this;
    }

    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            throw new IllegalArgumentException(field.getName() + " not a field of " + getDataType().getName());
        }
        return value;
    }
}
