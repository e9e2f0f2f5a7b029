/*
 * Empty marker type that bounds the state parameter of the other checkbox contracts.
 */
package com.ixmevel.callevel.util;

public interface ICheckBoxState {

}
