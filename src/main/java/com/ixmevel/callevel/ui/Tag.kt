/*
 * Abstract base for tag labels that keeps a size and a mode. Whenever either setter runs, it
 * rebuilds the text size, padding, colours and rounded background from both. The init block only
 * fixes gravity, caps and the single line; the size and mode styling appear once applyStyle runs,
 * which PrimaryTag does from its own init.
 */
package com.ixmevel.callevel.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat

/**
 * A short upper-case label with a rounded background, such as a race's category. [Size] sets the
 * text size and padding, [Mode] whether the tag is filled or outlined and in which colour.
 */
abstract class Tag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : BaseTextView(context, attrs, defStyleAttr) {

    enum class Size(val textSizeSp: Float, val paddingHorizontalDp: Float, val paddingVerticalDp: Float) {
        SMALL(10f, 6f, 2f),
        LARGE(12f, 8f, 4f),
    }

    enum class Mode(val filled: Boolean, val colorRes: Int) {
        PRIMARY(true, R.color.ctaBackground),
        SECONDARY(true, R.color.foundationMediumDark),
        OUTLINE_PRIMARY(false, R.color.ctaBackground),
        OUTLINE_SECONDARY(false, R.color.foundationMediumDark),
    }

    private var size = Size.LARGE
    private var mode = Mode.PRIMARY

    init {
        gravity = Gravity.CENTER
        isAllCaps = true
        maxLines = 1
    }

    fun setSize(size: Size) {
        this.size = size
        applyStyle()
    }

    fun setMode(mode: Mode) {
        this.mode = mode
        applyStyle()
    }

    protected fun applyStyle() {
        val metrics = resources.displayMetrics
        // Converts dp to whole pixels by truncation: at density 1.5 a 1dp stroke is 1.5px and
        // becomes 1, and LARGE's 8dp padding becomes 12px.
        fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics).toInt()
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size.textSizeSp)
        setPadding(dp(size.paddingHorizontalDp), dp(size.paddingVerticalDp), dp(size.paddingHorizontalDp), dp(size.paddingVerticalDp))
        val color = ContextCompat.getColor(context, mode.colorRes)
        // Built anew on every call, so the stroke or fill of an earlier mode never carries over
        // into the next one.
        val background = GradientDrawable()
        background.cornerRadius = dp(2f).toFloat()
        if (mode.filled) {
            background.setColor(color)
            // Filled tags put light text on the mode's colour, while outlined ones draw a 1dp
            // border and text in that colour instead.
            setTextColor(ContextCompat.getColor(context, R.color.foundationLightest))
        } else {
            background.setStroke(dp(1f), color)
            setTextColor(color)
        }
        this.background = background
    }
}
