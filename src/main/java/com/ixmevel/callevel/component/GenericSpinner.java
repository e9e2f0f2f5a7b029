package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A generic subclass of Spinner that has better usability for populating with generic data types
 * and has methods that make life easier.
 *
 * @param <T> the type parameter
 */
public class GenericSpinner<T> extends AppCompatSpinner {
    private ArrayAdapter<GenericSpinnerItem<T>> adapter;

    /**
     * Instantiates a new Generic spinner.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public GenericSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each item is shown through GenericSpinnerItem.toString, which is its display value.
        adapter = new ArrayAdapter<GenericSpinnerItem<T>>(getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.setAdapter(adapter);
    }

    /**
     * Add an item to the list.
     *
     * @param genericItem the object of the generic type you want to add.
     * @param value       the string representation of the generic object you added
     */
    public void addItem(T genericItem, String value) {
        // Duplicates are matched by reference. Re-adding the same instance is ignored and its
        // label is not updated, while an equal but distinct object is added again.
        if (getPositionOfGenericItem(genericItem) == -1) {
            adapter.add(new GenericSpinnerItem<>(genericItem, value));
        }
    }

    /**
     * Get the underlying generic object at a certain index in the spinner.
     *
     * @param position the integer of the position of the object in the spinner
     * @return the generic object or null if the index doesn't exist
     */
    public T getGenericItemAtPosition(int position) {
        // -1, the position reported when nothing is selected, yields null.
        if (position < adapter.getCount() && position != -1) {
            return adapter.getItem(position).getGenericItem();
        } else {
            return null;
        }
    }

    /**
     * Get the index of a generic object in the spinner.
     *
     * @param item the object you are looking for
     * @return the int index of the object, or -1 if not found
     */
    public int getPositionOfGenericItem(T item) {
        // This is a linear scan, so adding n items one by one costs O(n²) comparisons.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (getGenericItemAtPosition(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Remove all items from the list.
     */
    public void removeAllItems() {
        adapter.clear();
    }
}
