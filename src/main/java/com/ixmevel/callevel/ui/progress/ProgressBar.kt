package com.ixmevel.callevel.ui.progress

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible

/**
 * A horizontal bar showing a percentage, filled to the value of the [ProgressBarData] it is given.
 */
class ProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
) : android.widget.ProgressBar(context, attrs, defStyleAttr) {

    init {
        max = 100
    }

    /**
     * [ProgressBarData.HiddenProgressBar] hides the bar; other data shows it and moves it to the
     * data's progress, animated with the data's interpolator when it has one.
     */
    fun setData(data: ProgressBarData) {
        isVisible = data !is ProgressBarData.HiddenProgressBar
        if (!isVisible) {
            return
        }
        val interpolator = data.animationInterpolator
        if (interpolator == null) {
            progress = data.progress
            return
        }
        ObjectAnimator.ofInt(this, "progress", progress, data.progress).apply {
            this.interpolator = interpolator
            duration = ANIMATION_DURATION
            start()
        }
    }

    private companion object {
        const val ANIMATION_DURATION = 500L
    }
}
