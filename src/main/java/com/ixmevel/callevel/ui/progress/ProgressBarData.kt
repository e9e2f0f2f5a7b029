package com.ixmevel.callevel.ui.progress

import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator

/**
 * Data class for [ProgressBar].
 */
open class ProgressBarData(
    open val progress: Int,
    open val colorway: Map<Int, Int>? = null,
    open val animationInterpolator: Interpolator? = null,
    val shouldShimmer: Boolean = false,
) {

    /**
     * Object to hide the progress bar.
     */
    object HiddenProgressBar : ProgressBarData(progress = 0)

    /**
     * Data class for [CircleProgressBar].
     */
    data class CircleProgressBarData(
        override val progress: Int,
        override val colorway: Map<Int, Int>? = null,
        override val animationInterpolator: Interpolator? = null,
        val lowProgressAnimationInterpolator: Interpolator = AccelerateInterpolator(),
    ) : ProgressBarData(progress = progress, colorway = colorway, animationInterpolator = animationInterpolator)

    /**
     * Data class for [SteppedProgressBar].
     */
    data class SteppedProgressBarData(
        override val progress: Int,
        override val colorway: Map<Int, Int>? = null,
        override val animationInterpolator: Interpolator? = null,
    ) : ProgressBarData(progress = progress, colorway = colorway, animationInterpolator = animationInterpolator)
}
