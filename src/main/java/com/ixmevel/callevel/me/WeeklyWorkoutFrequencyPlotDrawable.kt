/*
 * Draws a ten-week plot of weekly workout counts as stacked tiles, with a date label under each
 * column. The constructor reads colours, text size and the item drawable from a style, builds the
 * footer labels, and then turns each week into grid items for the TiledGridDrawable base. The last
 * data entry is treated as the current week, and earlier weeks that meet the target form the
 * current streak, each with its own colour. draw lets the base paint the grid and then adds the
 * footer text below it, and getIntrinsicHeight reserves room for that footer.
 */
package com.ixmevel.callevel.me

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.format.DateUtils
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair

import com.ixmevel.callevel.goals.TiledGridDrawable
import com.ixmevel.callevel.pro.R

import java.util.Date

import kotlin.math.roundToInt

/**
 * target sets the grid's height in rows and is also the streak threshold. data is ordered oldest
 * first, with its last entry as the current week, and must hold one to NUM_WEEKS entries: the last
 * entry is always read, and footerText has only NUM_WEEKS slots.
 */
class WeeklyWorkoutFrequencyPlotDrawable(context: Context, target: Int, data: List<Pair<Date, Int>>) :
        TiledGridDrawable() {

    companion object {
        /**
         * Gives a short numeric month and day with no year, in the device locale, for the footer
         * labels.
         */
        private fun formatDate(context: Context, millis: Long): String {
            return DateUtils.formatDateTime(context, millis,
                    DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NO_YEAR)
        }
    }

    var data: List<Pair<Date, Int>>
    private val NUM_WEEKS = 10

    private var TYPE_NO_ACTIVITY = 0
    private val TYPE_PAST_ACTIVITY = 1
    private val TYPE_CURRENT_STREAK = 2
    private val TYPE_CURRENT_WEEK = 3

    /**
     * Marks Int parameters that take one of the TYPE_ constants above.
     */
    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    private annotation class ItemType

    @ColorInt
    private val noActivityColor: Int
    @ColorInt
    private val pastActivityColor: Int
    @ColorInt
    private val currentStreakColor: Int
    @ColorInt
    private val currentWeekColor: Int

    private val defaultTextColor: Int
    private val currentWeekTextColor: Int
    private val textPaint = Paint()
    /**
     * Holds one label per column; populateFooterDates fills every slot, which the non-null
     * assertion in draw relies on.
     */
    private val footerText = arrayOfNulls<String>(NUM_WEEKS)
    private val currentWeekTypeFace: Typeface?
    private val defaultTypeface: Typeface?
    private val footerSize: Int
    private val footerTextY: Int
    /**
     * Set by generateGridItems to the last data index; draw highlights the label in this column.
     */
    private var currentWeekIndex = 0

    init {
        this.data = data
        gridMinX = 0
        gridMaxX = NUM_WEEKS
        gridMinY = 0
        // When target is not positive, gridMaxY is left unset here.
        if (target > 0) {
            gridMaxY = target
        }

        val displayMetrics = context.resources.displayMetrics
        val theme = context.theme
        val styleArray = theme.obtainStyledAttributes(R.style.WeeklyWorkoutsFrequencyPlotDrawable,
                R.styleable.WeeklyFrequencyPlotDrawable)

        // Fall back to the default rectangle when the style defines no item drawable
        setItemDrawable(styleArray.getDrawable(R.styleable.WeeklyFrequencyPlotDrawable_item_drawable) ?:
        ContextCompat.getDrawable(context, R.drawable.box_plot_item_rectangle))
        // Each column gets an equal share of the screen width minus 4dp; for example, a 1080px
        // screen at density 2.625 gives 108 - 10 = 98px.
        itemWidth = displayMetrics.widthPixels / NUM_WEEKS -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, displayMetrics).toInt()
        noActivityColor = styleArray.getColor(R.styleable.WeeklyFrequencyPlotDrawable_color_no_activity,
                ContextCompat.getColor(context, com.ixmevel.callevel.api.R.color.tertiaryText))
        pastActivityColor = styleArray.getColor(
                R.styleable.WeeklyFrequencyPlotDrawable_color_past_activity,
                ContextCompat.getColor(context, com.ixmevel.callevel.api.R.color.primarySuccessBackground))
        currentStreakColor = styleArray.getColor(
                R.styleable.WeeklyFrequencyPlotDrawable_color_current_streak,
                ContextCompat.getColor(context, com.ixmevel.callevel.api.R.color.primarySuccessBackground))
        currentWeekColor = styleArray.getColor(
                R.styleable.WeeklyFrequencyPlotDrawable_color_current_week,
                ContextCompat.getColor(context, com.ixmevel.callevel.api.R.color.ctaBackground))
        defaultTextColor = styleArray.getColor(R.styleable.WeeklyFrequencyPlotDrawable_color_text,
                ContextCompat.getColor(context, com.ixmevel.callevel.api.R.color.tertiaryText))
        // Without an explicit current-week text colour, the current week's label matches its
        // tiles.
        currentWeekTextColor = styleArray.getColor(
                R.styleable.WeeklyFrequencyPlotDrawable_color_current_text, currentWeekColor)

        textPaint.isAntiAlias = true
        textPaint.hinting = Paint.HINTING_ON
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = defaultTextColor

        val textSize = styleArray.getDimension(R.styleable.WeeklyFrequencyPlotDrawable_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, displayMetrics))
        textPaint.textSize = textSize
        // The footer band is twice the text size, and the baseline sits 1.5 text sizes below the
        // grid; with 24px text that is 48px and 36px.
        footerSize = (textSize * 2f).roundToInt()
        footerTextY = (textSize * 1.5f).roundToInt()

        // This runs only after every attribute has been read, because a recycled array can no
        // longer be used.
        styleArray.recycle()

        currentWeekTypeFace = ResourcesCompat.getFont(context, com.ixmevel.callevel.api.R.font.rk_font_semi_bold)
        defaultTypeface = ResourcesCompat.getFont(context, com.ixmevel.callevel.api.R.font.rk_font_semi_bold)

        // Labels are built first, then items; generateGridItems also sets the currentWeekIndex
        // that draw uses.
        populateFooterDates(context, data)
        generateGridItems(target, data)
    }

    /**
     * Colours columns from newest to oldest. The last week is always the current week, and earlier
     * weeks stay in the streak until the first week below target, which becomes past activity
     * along with every older week. With target 3 and counts [2, 4, 3, 1], index 3 is the current
     * week, indices 2 and 1 are streak, and index 0 is past.
     */
    private fun generateGridItems(target: Int, data: List<Pair<Date, Int>>) {
        val numWeeks = data.size
        var isStreak = true
        currentWeekIndex = numWeeks - 1
        var activityCount = data[currentWeekIndex].second
        populateColumn(currentWeekIndex, activityCount, TYPE_CURRENT_WEEK)

        for (i in currentWeekIndex - 1 downTo 0) {
            activityCount = data[i].second

            // Once isStreak is false it is never reset, so one missed week ends the streak for all
            // older weeks.
            if (activityCount < target) {
                isStreak = false
            }

            val type = if (isStreak) TYPE_CURRENT_STREAK else TYPE_PAST_ACTIVITY
            populateColumn(i, activityCount, type)
        }
    }

    @ColorInt
    private fun getItemColor(@ItemType type: Int): Int {
        // Any unknown type falls back to the no-activity colour.
        return if (type == TYPE_NO_ACTIVITY) {
            noActivityColor
        } else if (type == TYPE_PAST_ACTIVITY) {
            pastActivityColor
        } else if (type == TYPE_CURRENT_STREAK) {
            currentStreakColor
        } else if (type == TYPE_CURRENT_WEEK) {
            currentWeekColor
        } else noActivityColor
    }

    /**
     * Stacks activityCount tiles from row 0 upward in the type's colour. A week with zero workouts
     * instead gets a single row-0 tile in the no-activity colour, with the flag set to true. A
     * negative count adds nothing.
     */
    private fun populateColumn(columnIndex: Int, activityCount: Int, @ItemType type: Int) {
        for (i in 0 until activityCount) {
            addItem(GridItem(columnIndex, i, getItemColor(type), false))
        }

        if (activityCount == 0) {
            addItem(GridItem(columnIndex, activityCount, getItemColor(TYPE_NO_ACTIVITY), true))
        }
    }

    private fun populateFooterDates(context: Context, data: List<Pair<Date, Int>>) {
        val startIndex = 0
        val numWeeks = data.size

        for (i in startIndex until numWeeks) {
            footerText[i] = formatDate(context, data[i].first.time)
        }

        // One week in milliseconds is 604,800,000, which fits in an Int before it is widened.
        val timeOffset = (1000 * 60 * 60 * 24 * 7).toLong()
        val startMillis = data[numWeeks - 1].first.time

        // Columns beyond the data get projected dates one week apart after the last entry; with 8
        // entries, slots 8 and 9 get the last date plus 7 and plus 14 days.
        for (i in startIndex until footerText.size - numWeeks) {
            footerText[i + numWeeks] = formatDate(context, startMillis + (i + 1) * timeOffset)
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        for (i in footerText.indices) {
            // Only the current week's label switches colour and typeface; both are set for every
            // label, so the styling does not carry over to the next one.
            textPaint.color = if (i == currentWeekIndex) currentWeekTextColor else defaultTextColor
            textPaint.typeface = if (i == currentWeekIndex) currentWeekTypeFace else defaultTypeface
            // Labels are centred in their column; with itemWidth 98, column 2 sits at x = 245.
            val x = (itemWidth * (i + 0.5f))
            // The baseline falls below the grid, inside the band that getIntrinsicHeight adds.
            val y = (gridHeight + footerTextY).toFloat()
            canvas.drawText(footerText[i]!!, x, y, textPaint)
        }
    }

    /**
     * Adds the footer band, so a host sized to the intrinsic height leaves room for the labels.
     */
    override fun getIntrinsicHeight(): Int {
        return super.getIntrinsicHeight() + this.footerSize
    }


}
