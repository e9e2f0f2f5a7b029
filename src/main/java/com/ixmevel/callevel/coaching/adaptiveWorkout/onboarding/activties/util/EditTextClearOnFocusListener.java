/*
 * Focus listener that empties an EditText as soon as it gains focus; losing focus, or a view that
 * is not an EditText, changes nothing.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.util;

import android.view.View;
import android.widget.EditText;

public final class EditTextClearOnFocusListener implements View.OnFocusChangeListener {
    @Override public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            EditText editText = view instanceof EditText ? (EditText) view : null;
            if (editText != null) {
                editText.setText(null);
            }
        }
    }
}
