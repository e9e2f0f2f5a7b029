/*
 * Reads colorPrimary from the toolbar context's theme, resolving references, and returns the
 * TypedValue's raw data field.
 */
package com.ixmevel.callevel.util.extensions

import android.util.TypedValue
import androidx.appcompat.widget.Toolbar
import com.facebook.R

fun Toolbar.getPrimaryColor(): Int {
    val primaryColorTypedValue = TypedValue()
    context.theme.resolveAttribute(R.attr.colorPrimary, primaryColorTypedValue, true)
    return primaryColorTypedValue.data
}
