/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package com.ixmevel.callevel.base;

public interface IBaseActivityView {
}
