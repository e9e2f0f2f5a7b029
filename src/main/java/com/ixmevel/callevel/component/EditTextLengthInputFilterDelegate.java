package com.ixmevel.callevel.component;

import android.text.InputFilter;
import android.widget.EditText;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * Sets a length limit on an EditText without discarding its other input filters.
 */
public class EditTextLengthInputFilterDelegate {

    /**
     * Set a maximum number of characters an EditText can accept. Maintains any existing filters on the edit text.
     * If a maximum length filter already exists, it's replaced.
     * @param characterLimit maximum length an EditText can accept
     * @param editText the EditText to limit
     */
    public void setEditTextMaxLength(int characterLimit, EditText editText) {
        InputFilter.LengthFilter inputFilter = new InputFilter.LengthFilter(characterLimit);
        InputFilter[] filters = editText.getFilters();

        if (filters != null) {
            // Only the first LengthFilter found is replaced, and any later ones are left in place.
            int lengthFilterIndex = getLengthFilterIndexIfExists(filters);
            if(lengthFilterIndex != -1) {
                // The array returned by getFilters is changed in place, then set again so the
                // EditText applies it.
                filters[lengthFilterIndex] = inputFilter;
                editText.setFilters(filters);
            } else {
                // The copy is one longer than the original, with a null last slot that the next
                // line fills. For example, [A, B] becomes [A, B, length].
                InputFilter[] newFilters = createNewInputFilterArray(filters);
                newFilters[newFilters.length - 1] = inputFilter;
                editText.setFilters(newFilters);
            }
        } else {
            // With no filters present, the length filter becomes the only one.
            editText.setFilters(new InputFilter[]{inputFilter});
        }
    }

    @NotNull
    private InputFilter[] createNewInputFilterArray(InputFilter[] filters) {
        return Arrays.copyOf(filters, filters.length + 1);
    }

    private int getLengthFilterIndexIfExists(InputFilter[] filters) {
        for (int i = 0; i < filters.length; i++) {
            if(filters[i] instanceof InputFilter.LengthFilter) {
                return i;
            }
        }
        return -1;
    }
}
