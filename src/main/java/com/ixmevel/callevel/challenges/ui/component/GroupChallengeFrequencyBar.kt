/*
 * Draws a row of rounded segments, one per unit of goal, painting the first timesCompleted in the
 * accent colour and the rest in the light foundation colour. showProgress stores both counts and
 * invalidates, and onDraw reads them on the next pass. The segment RectF and both paints are
 * reused on every draw.
 */
package com.ixmevel.callevel.challenges.ui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixmevel.callevel.challenges.R

/**
 * The frequency counter of a group challenge's progress cell: one segment per time the goal asks
 * for, the first timesCompleted of them filled. Completions beyond the goal fill every segment.
 */
class GroupChallengeFrequencyBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var timesCompleted = 0
    private var goal = 0

    private val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.asicsAccent)
    }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.foundationLight)
    }
    private val segment = RectF()
    /**
     * Four density-independent pixels between segments, converted to pixels once.
     */
    private val gap = resources.displayMetrics.density * 4

    fun showProgress(timesCompleted: Int, goal: Int) {
        this.timesCompleted = timesCompleted
        this.goal = goal
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A goal of zero or below draws nothing, which also keeps the division below from dividing
        // by zero.
        if (goal <= 0) return
        val contentWidth = width - paddingLeft - paddingRight
        // Example: content width 200 px, goal 3 and gap 8 px give segments of (200 - 16) / 3 ≈
        // 61.3 px, starting at 0, 69.3 and 138.7.
        val segmentWidth = (contentWidth - gap * (goal - 1)) / goal
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val radius = (bottom - top) / 2
        for (i in 0 until goal) {
            val left = paddingLeft + i * (segmentWidth + gap)
            segment.set(left, top, left + segmentWidth, bottom)
            canvas.drawRoundRect(segment, radius, radius, if (i < timesCompleted) filledPaint else emptyPaint)
        }
    }
}
