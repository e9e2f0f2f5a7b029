/*
 * Single-method interface that yields a value of type T on demand.
 */
package com.ixmevel.callevel.pro.utils;

@FunctionalInterface
public interface Supplier<T> {
    T get();
}
