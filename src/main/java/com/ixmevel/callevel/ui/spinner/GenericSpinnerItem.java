/*
 * Pairs a value with the label that a spinner adapter shows for it.
 */
package com.ixmevel.callevel.ui.spinner;

public class GenericSpinnerItem<T> {
    String value;
    T item;

    public GenericSpinnerItem(T item, String value) {
      this.item = item;
        this.value = value;
    }

    public String getDisplayValue() {
        return value;
    }

    public T getGenericItem() {
        return item;
    }

    @Override
    final public String toString() {
        return getDisplayValue();
    }
}
