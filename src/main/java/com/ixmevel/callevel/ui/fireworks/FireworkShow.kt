package com.ixmevel.callevel.ui.fireworks

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * A celebration overlay: bursts of colored sparks that spread out from random points and fade.
 * [start] repeats a burst every given number of milliseconds until [stop]; [startAnimationOnce]
 * plays a single burst.
 */
class FireworkShow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private class Burst(val x: Float, val y: Float, val color: Int) {
        var progress = 0f
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bursts = mutableListOf<Burst>()
    private val animators = mutableListOf<ValueAnimator>()
    private var repeating: Runnable? = null

    fun startAnimationOnce() {
        post { launchBurst() }
    }

    fun start(intervalMs: Long) {
        stop()
        val runnable = object : Runnable {
            override fun run() {
                launchBurst()
                postDelayed(this, intervalMs)
            }
        }
        repeating = runnable
        post(runnable)
    }

    fun stop() {
        repeating?.let { removeCallbacks(it) }
        repeating = null
        animators.toList().forEach { it.cancel() }
        animators.clear()
        bursts.clear()
        invalidate()
    }

    private fun launchBurst() {
        if (width == 0 || height == 0) return
        val burst = Burst(
            x = Random.nextFloat() * width,
            y = Random.nextFloat() * height / 2f,
            color = COLORS[Random.nextInt(COLORS.size)],
        )
        bursts += burst
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = BURST_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                burst.progress = it.animatedValue as Float
                invalidate()
            }
        }
        animator.doOnEnd {
            bursts -= burst
            animators -= animator
            invalidate()
        }
        animators += animator
        animator.start()
    }

    private fun ValueAnimator.doOnEnd(action: () -> Unit) {
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = action()
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val maxRadius = minOf(width, height) / 4f
        bursts.forEach { burst ->
            paint.color = burst.color
            paint.alpha = ((1f - burst.progress) * 255).toInt()
            val radius = maxRadius * burst.progress
            for (i in 0 until SPARKS) {
                val angle = 2 * Math.PI * i / SPARKS
                canvas.drawCircle(
                    burst.x + (radius * cos(angle)).toFloat(),
                    burst.y + (radius * sin(angle)).toFloat(),
                    SPARK_RADIUS * resources.displayMetrics.density,
                    paint,
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val SPARKS = 16
        const val SPARK_RADIUS = 3f
        const val BURST_DURATION_MS = 1200L
        val COLORS = intArrayOf(Color.RED, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GREEN)
    }
}
