/*
 * A RelativeLayout inflates its progress-bar layout into itself and animates the inner bar
 * whenever trackingProgress is set. A non-null percentage sets the bar's max to 1000 and animates
 * its progress to ten times that value over 500 ms. Setting null only stores the value and leaves
 * the bar as it is.
 */
package com.ixmevel.callevel.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.ixmevel.callevel.ui.databinding.ProgressBarBinding

class ProgressBar : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ProgressBarBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        binding = ProgressBarBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Assigned in both constructors, so it is ready before trackingProgress can be set.
     */
    private val binding: ProgressBarBinding

    var trackingProgress: Int? = null
        set(value) {
            field = value
            trackingProgress?.let { progressValue ->
                val maxProgressPercentage = 100
                val maxProgressMilestone = 10
                // 100 × 10 gives a max of 1000, so a percentage is scaled by 10. For example, 45
                // animates the bar to 450 out of 1000.
                val androidProgressBarMax = maxProgressPercentage * maxProgressMilestone
                binding.progressBar.max = androidProgressBarMax
                val progressAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", progressValue * 10)
                val animator = ValueAnimator()
                animator.setObjectValues(0, progressValue)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(progressAnimator, animator)
                animatorSet.duration = 500
                animatorSet.start()
            }
        }

    companion object
}
