package com.ixmevel.callevel.component;

/**
 * Internal class used to package the value with the displayed string
 *
 * @param <T> the type of the generic item you want in the spinner
 */
public class GenericSpinnerItem<T> {
    T item;
    String value;

    /**
     * Instantiates a new Generic spinner item.
     *
     * @param item  the generic item that you need to represent
     * @param value the string representation of this item (what you want displayed in the actuall spinner)
     */
    public GenericSpinnerItem(T item, String value) {
        this.item = item;
        this.value = value;
    }

    /**
     * Gets display value.
     *
     * @return the display value
     */
    public String getDisplayValue() {
        return value;
    }

    /**
     * Gets generic item.
     *
     * @return the generic item or null
     */
    public T getGenericItem() {
        return item;
    }

    /**
     * ArrayAdapter renders items through toString. Being final, it guarantees the spinner always
     * shows getDisplayValue.
     */
    @Override
    public final String toString() {
        return getDisplayValue();
    }
}
