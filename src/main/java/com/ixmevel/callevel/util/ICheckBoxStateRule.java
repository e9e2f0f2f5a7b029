/*
 * Rule that updates a list of checkbox states when the item at index is selected.
 */
package com.ixmevel.callevel.util;

import java.util.List;

public interface ICheckBoxStateRule<S extends ICheckBoxState> {

    void applySelectToState(int index, List<? extends S> checkBoxState);

}
