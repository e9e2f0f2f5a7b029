package com.ixmevel.callevel.ui.extensions

import android.annotation.SuppressLint
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Names the view for UI tests, which find it by its accessibility id (the content description).
 */
fun View.setAccessibilityId(id: String) {
    contentDescription = id
}

/**
 * Shows the view and hands it the value, or hides it (keeping its space) when the value is null.
 */
inline fun <T> View.showOrHideIfNull(value: T?, show: (T) -> Unit) {
    if (value == null) {
        visibility = View.INVISIBLE
    } else {
        visibility = View.VISIBLE
        show(value)
    }
}

/**
 * Shows the text, or removes the view from the layout when the text is null or blank.
 */
fun TextView.showOrRemoveIfBlank(text: CharSequence?) {
    if (text.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        this.text = text
    }
}

/**
 * Haptic feedback that a device without it, or a view that is not attached, ignores.
 */
fun View.safePerformHapticFeedback(feedbackConstant: Int): Boolean {
    return try {
        performHapticFeedback(feedbackConstant)
    } catch (e: RuntimeException) {
        false
    }
}

/**
 * Gives the view haptic feedback when it is pressed.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setHapticsListener() {
    setOnTouchListener { view, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            view.safePerformHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
        false
    }
}
