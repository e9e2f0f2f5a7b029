/*
 * Draws a donut ring sized from a RingSize, with either an image or a title and subtitle centred
 * over it, all built in code inside one FrameLayout. setData resizes the ring, switches which
 * centre view is visible, and then either submits the progress at once or animates it from 0 with
 * the given interpolator. Any animation still running from an earlier call is cancelled first, so
 * two animators do not write to the ring together.
 */
package com.ixmevel.callevel.ui.progress.ring

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.futured.donut.DonutProgressView
import app.futured.donut.DonutSection
import com.ixmevel.callevel.ui.R

/**
 * Diameters of the ring, in dp.
 */
enum class RingSize(val diameterDp: Int) {
    SMALL(48),
    MEDIUM(96),
    LARGE(144),
}

/**
 * What a [RingProgress] shows: the progress in percent, filled with [fillInterpolator] when given,
 * and in the middle either [staticImage] or the title over the subtitle.
 */
data class RingProgressData(
    val percentage: Int,
    val size: RingSize,
    val fillInterpolator: Interpolator? = null,
    val staticImage: Drawable? = null,
    val title: String? = null,
    val subTitle: String? = null,
)

/**
 * A full ring that fills with the progress, with an image or a title and subtitle in its middle.
 */
class RingProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val ring = DonutProgressView(context).also {
        // A cap of 100 makes each submitted amount a percentage of the full ring.
        it.cap = MAX_PROGRESS
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private val image = ImageView(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
    private val texts = LinearLayout(context).also {
        it.orientation = LinearLayout.VERTICAL
        it.gravity = Gravity.CENTER_HORIZONTAL
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
    private val titleView = TextView(context).also { texts.addView(it) }
    private val subTitleView = TextView(context).also { texts.addView(it) }
    /**
     * Kept so that the next setData can cancel a fill that is still running.
     */
    private var animator: ValueAnimator? = null

    fun setData(data: RingProgressData) {
        // Converts dp to pixels: MEDIUM's 96 dp at a density of 2.0 gives 192 px, truncated by
        // toInt.
        val diameter = (data.size.diameterDp * resources.displayMetrics.density).toInt()
        ring.layoutParams = LayoutParams(diameter, diameter)

        // An image takes precedence over the texts; title and subtitle are written only when there
        // is no image, so the hidden text views keep their old values.
        if (data.staticImage != null) {
            image.setImageDrawable(data.staticImage)
            image.visibility = View.VISIBLE
            texts.visibility = View.GONE
        } else {
            image.visibility = View.GONE
            texts.visibility = View.VISIBLE
            titleView.text = data.title
            subTitleView.text = data.subTitle
        }

        // Clamped to 0..100: a percentage of 120 becomes 100f.
        val target = data.percentage.coerceIn(0, MAX_PROGRESS.toInt()).toFloat()
        animator?.cancel()
        if (data.fillInterpolator == null) {
            showProgress(target)
        } else {
            // Each animated call restarts the fill from 0 rather than from the previous amount.
            animator = ValueAnimator.ofFloat(0f, target).apply {
                interpolator = data.fillInterpolator
                addUpdateListener { showProgress(it.animatedValue as Float) }
                start()
            }
        }
    }

    /**
     * Submits one section named progress, which replaces whatever the ring showed before.
     */
    private fun showProgress(amount: Float) {
        ring.submitData(listOf(DonutSection(SECTION_NAME, ContextCompat.getColor(context, R.color.foundationDarkest), amount)))
    }

    private companion object {
        const val SECTION_NAME = "progress"
        const val MAX_PROGRESS = 100f
    }
}
