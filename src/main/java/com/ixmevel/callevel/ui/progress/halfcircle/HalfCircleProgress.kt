/*
 * Inflates a layout that holds a donut progress view and two emoji text views, and draws one dark
 * section whose amount is the data's percentage against a fixed cap of 100. Each setData call
 * replaces that single section, sets the middle emoji, and shows or hides the birthday emoji by
 * isCurrentUser.
 */
package com.ixmevel.callevel.ui.progress.halfcircle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.futured.donut.DonutSection
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.databinding.HalfCircleProgressLayoutBinding

/**
 * What a [HalfCircleProgress] shows: the progress in percent, the emoji in its middle, and whether
 * the birthday emoji is shown with it.
 */
data class HalfCircleProgressData(
    val progress: Int,
    val emoji: String,
    val isCurrentUser: Boolean = false,
)

/**
 * A half-circle progress arc with an emoji in its middle.
 */
class HalfCircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = HalfCircleProgressLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The cap and the section amounts share the 0 to 100 scale, so a progress of 40 draws as
        // 40 of 100.
        binding.progressBar.cap = MAX_PROGRESS
    }

    fun setData(data: HalfCircleProgressData) {
        // Out-of-range progress is clamped before drawing: 130 draws as 100 and -5 as 0.
        binding.progressBar.submitData(
            listOf(
                DonutSection(
                    name = SECTION_NAME,
                    color = ContextCompat.getColor(context, R.color.foundationDarkest),
                    amount = data.progress.coerceIn(0, MAX_PROGRESS.toInt()).toFloat(),
                )
            )
        )
        binding.emoji.text = data.emoji
        binding.birthdayEmoji.visibility = if (data.isCurrentUser) View.VISIBLE else View.GONE
    }

    private companion object {
        const val SECTION_NAME = "progress"
        const val MAX_PROGRESS = 100f
    }
}
