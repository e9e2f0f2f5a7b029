/*
 * A spinner holding values of type T, each wrapped in a GenericSpinnerItem whose toString label
 * the ArrayAdapter displays. Adding checks for duplicates by reference, and position lookups run a
 * linear scan over the adapter.
 */
package com.ixmevel.callevel.ui.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

public class GenericSpinner<T>  extends AppCompatSpinner {

    public static final int POSITION_NOT_FOUND = -1;

    private ArrayAdapter<GenericSpinnerItem<T>> adapter;

    public GenericSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void addItem(T item) {
        // Uses the item's toString as its label, so a null item throws NullPointerException.
        addItem(item, item.toString());
    }

    public void addItem(T item, String displayValue) {
        if (getPositionOfGenericItem(item) == POSITION_NOT_FOUND) {
            adapter.add(new GenericSpinnerItem<T>(item, displayValue));
        }
    }

    public T getGenericItemAtPosition(int pos) {
        // Returns null for -1 or for a position at or past the count, such as 3 in a 3-item
        // adapter.
        if (pos < adapter.getCount() && pos != POSITION_NOT_FOUND) {
            return adapter.getItem(pos).getGenericItem();
        }
        return null;
    }

    public int getPositionOfGenericItem(T item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity, not equals(), so two equal but distinct objects are both
            // added.
            if (getGenericItemAtPosition(i) == item) {
                return i;
            }
        }
        return POSITION_NOT_FOUND;
    }

    public void removeAllItems() {
        adapter.clear();
    }

    public void removeItem(T item) {
        int pos = getPositionOfGenericItem(item);
        if (pos != POSITION_NOT_FOUND) {
            adapter.remove(adapter.getItem(pos));
        }
    }

}
