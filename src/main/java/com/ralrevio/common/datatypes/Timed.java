/*
 * Pairs a value of any type with a TimeInstant. equals, hashCode and toString each take both
 * fields into account, and either field may be null.
 */
package com.ralrevio.common.datatypes;

/**
 * A value paired with a time.
 */
public class Timed<T> {

    private T value;

    private TimeInstant time;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Timed<?> other = (Timed<?>) obj;
        // Two null times count as equal. A null time never equals a non-null one, and the same
        // rule is applied to the value below.
        if (time == null) {
            if (other.time != null)
                return false;
        } else if (!time.equals(other.time))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the time hash and then the value hash with multiplier 31, using 0 for null,
        // which keeps hashCode consistent with equals.
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Timed [time=" + time + ", value=" + value + "]";
    }

}
