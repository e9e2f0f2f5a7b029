package com.ixmevel.callevel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.ixmevel.callevel.ui.databinding.TrackingProgressBarBinding

/**
 * A progress bar toward a limit, with the limits' labels under its ends and an optional arrow that
 * points at the progress or at the limit.
 */
class TrackingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = TrackingProgressBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        binding.progressBar.max = MAX_PROGRESS
    }

    /**
     * @param percentOfCompletion how far the bar is filled, in percent; above 100 shows full.
     * @param contentLabel read out by accessibility services for the whole bar.
     */
    data class TrackingProgress(
        val percentOfCompletion: Int,
        val progressBarStyle: ProgressBarStyle,
        val minLimitLabel: String,
        val maxLimitLabel: String,
        val focusArrow: FocusArrow,
        val contentLabel: String?,
    ) {
        /** @param sliderResId the bar's progress drawable. */
        data class ProgressBarStyle(@DrawableRes val sliderResId: Int)

        /**
         * @param progressStyle text appearance of the label at the start.
         * @param limitsStyle text appearance of the label at the end.
         */
        data class FocusArrow(
            val location: FocusArrowLocation,
            @StyleRes val progressStyle: Int,
            @StyleRes val limitsStyle: Int,
        ) {
            enum class FocusArrowLocation { HIDDEN, PROGRESS, MAX }
        }
    }

    /** In compact mode the limit labels are left out. */
    var compactMode: Boolean = false
        @JvmName("isCompactModeValue") get
        @JvmName("setCompactModeValue") set(value) {
            field = value
            binding.txtMinValue.isVisible = !value
            binding.txtMaxValue.isVisible = !value
        }

    /** Null shows an empty bar with no labels and no arrow. */
    var trackingProgress: TrackingProgress? = null
        @JvmName("getTrackingProgressValue") get
        @JvmName("setTrackingProgressValue") set(value) {
            field = value
            if (value == null) {
                binding.progressBar.progress = 0
                binding.txtMinValue.text = ""
                binding.txtMaxValue.text = ""
                binding.focusArrow.visibility = View.GONE
                contentDescription = null
                return
            }
            binding.progressBar.progressDrawable = ContextCompat.getDrawable(context, value.progressBarStyle.sliderResId)
            binding.progressBar.progress = value.percentOfCompletion.coerceIn(0, MAX_PROGRESS)
            binding.txtMinValue.text = value.minLimitLabel
            binding.txtMaxValue.text = value.maxLimitLabel
            TextViewCompat.setTextAppearance(binding.txtMinValue, value.focusArrow.progressStyle)
            TextViewCompat.setTextAppearance(binding.txtMaxValue, value.focusArrow.limitsStyle)
            contentDescription = value.contentLabel
            placeArrow(value)
        }

    // Callers use both the property and the setter form.
    fun setCompactMode(compact: Boolean) {
        compactMode = compact
    }

    fun setTrackingProgress(progress: TrackingProgress?) {
        trackingProgress = progress
    }

    private fun placeArrow(progress: TrackingProgress) {
        val fraction = when (progress.focusArrow.location) {
            TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN -> {
                binding.focusArrow.visibility = View.GONE
                return
            }
            TrackingProgress.FocusArrow.FocusArrowLocation.PROGRESS ->
                progress.percentOfCompletion.coerceIn(0, MAX_PROGRESS) / MAX_PROGRESS.toFloat()
            TrackingProgress.FocusArrow.FocusArrowLocation.MAX -> 1f
        }
        binding.focusArrow.visibility = View.VISIBLE
        // The bar's width is known only after layout.
        binding.progressBar.post {
            binding.focusArrow.translationX =
                binding.progressBar.left + binding.progressBar.width * fraction - binding.focusArrow.width / 2f
        }
    }

    private companion object {
        const val MAX_PROGRESS = 100
    }
}
