/*
 * A frame that inflates a progress layout into itself and starts hidden. show and hide only switch
 * its visibility between VISIBLE and GONE.
 */
package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixmevel.callevel.ui.databinding.FullScreenContentLoadingProgressBarLayoutBinding

/**
 * A progress indicator that covers the screen while its content loads; starts hidden.
 */
class FullScreenContentLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        FullScreenContentLoadingProgressBarLayoutBinding.inflate(LayoutInflater.from(context), this)
        // Hidden from the start, so the overlay covers nothing until show is called.
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
