@file:JvmName("View_EdgeToEdgeInsetsKt")

package com.ixmevel.callevel.core.extensions

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the view by the system bars' insets (on top of its own padding), so that on an edge-to-edge
 * screen its content stays clear of the status and navigation bars.
 */
fun View.applyInsetsForEdgeToEdge() {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * Stops the view from taking the system bars' insets: it keeps its own padding, and its children
 * get no insets to apply.
 */
fun View.removeInsetsForEdgeToEdge() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, _ -> WindowInsetsCompat.CONSUMED }
}
