package com.ixmevel.callevel.util

import android.view.animation.Interpolator

/**
 * A drop that lands once, bounces back a little and lands again: the value speeds up from 0 to 1
 * over the first 70% of the time, then rises to 0.85 and falls back to 1.
 */
class SingleBounceInterpolator : Interpolator {

    companion object {
        private const val FALL_END = 0.7f
        private const val BOUNCE_HEIGHT = 0.15f
    }

    override fun getInterpolation(input: Float): Float =
        if (input < FALL_END) {
            val t = input / FALL_END
            t * t
        } else {
            val t = (input - FALL_END) / (1f - FALL_END)
            1f - BOUNCE_HEIGHT * 4f * t * (1f - t)
        }
}
