@file:JvmName("Activity_EdgeToEdgeKt")

package com.ixmevel.callevel.core.extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat

/**
 * Lets the activity draw behind the status and navigation bars. With [applyInsetsToContent] the
 * content view is padded by the bars' insets so nothing sits under them; without it the screen
 * places its own views. [navigationBarColor] colours the navigation bar (transparent by default).
 */
@JvmOverloads
fun Activity.enableEdgeToEdgeSupport(applyInsetsToContent: Boolean = true, navigationBarColor: Int = Color.TRANSPARENT) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    @Suppress("DEPRECATION")
    window.statusBarColor = Color.TRANSPARENT
    @Suppress("DEPRECATION")
    window.navigationBarColor = navigationBarColor
    if (applyInsetsToContent) {
        window.decorView.findViewById<ViewGroup>(android.R.id.content)?.let { content ->
            (content.getChildAt(0) ?: content as View).applyInsetsForEdgeToEdge()
        }
    }
}
