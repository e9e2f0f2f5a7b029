/*
 * Holds two final values that subclasses read through the protected fields; toString prints them
 * as [first, second].
 */
package com.ralrevio.common.util;

/**
 * Two values held together.
 */
public class PairNonNull<A, B> {

    protected final A first;
    protected final B second;

    public PairNonNull(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "[" + first + ", " + second + "]";
    }
}
