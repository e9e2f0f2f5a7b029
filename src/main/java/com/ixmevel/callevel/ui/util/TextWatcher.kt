/*
 * Gives empty beforeTextChanged and onTextChanged bodies, so subclasses only implement
 * afterTextChanged.
 */
package com.ixmevel.callevel.ui.util

abstract class TextWatcher : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // no-op
    }
}
