/*
 * Contract for an object that reads and replaces one checkbox state.
 */
package com.ixmevel.callevel.util;

public interface ICheckBoxAnswer<S extends ICheckBoxState> {

    S getState();

    void setState(S state);

}
