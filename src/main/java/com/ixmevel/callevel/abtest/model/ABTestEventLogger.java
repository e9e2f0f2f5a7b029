/*
 * Declares an empty interface; it defines no methods, only a type.
 */
package com.ixmevel.callevel.abtest.model;

public interface ABTestEventLogger {
}
