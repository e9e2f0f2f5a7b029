/*
 * Draws a weekly activity grid with one column per week for up to seven weeks, plus a row of date
 * labels under it. The constructor keeps only the most recent weeks and reads colours, text size
 * and item drawable from styled attributes. It then fills the footer labels and adds the grid
 * items, in that order. The last data entry is treated as the current week. The earlier weeks that
 * meet the target without a break, counting back from it, are coloured as the current streak. draw
 * paints the inherited grid first and the labels after it.
 */
package com.ixmevel.callevel.goals.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.format.DateUtils
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.ui.TiledGridDrawable
import java.util.ArrayList
import java.util.Date
import kotlin.math.roundToInt

/**
 * Drawable that displays an activity strip
 */
class WeeklyFrequencyPlotDrawable @JvmOverloads constructor(
    context: Context,
    target: Int,
    data: List<Pair<Date, Int>>
) :
    TiledGridDrawable() {

    /**
     * Serves as the grid bound on both axes and as the number of footer label slots.
     */
    private val TARGET_MAX = 7
    private val NUM_WEEKS = 7

    /**
     * These type codes only select a colour in getItemColor.
     */
    private var TYPE_NO_ACTIVITY = 0
    private val TYPE_PAST_ACTIVITY = 1
    private val TYPE_CURRENT_STREAK = 2
    private val TYPE_CURRENT_WEEK = 3

    private var data: List<Pair<Date, Int>>
    private val textPaint = Paint()

    /**
     * Holds one label per column. draw dereferences every slot with !!, so populateFooterDates
     * must fill all seven.
     */
    private val footerText = arrayOfNulls<String>(TARGET_MAX)
    /**
     * Index of the last entry after truncation. draw uses it to highlight that column's label.
     */
    private var currentWeekIndex = 0

    private var noActivityColor: Int
    private var pastActivityColor: Int
    private var currentStreakColor: Int
    private var currentWeekColor: Int
    private var defaultTextColor: Int
    private var currentWeekTextColor: Int

    private var footerSize: Int
    private var footerTextY: Int

    private var currentWeekTypeFace: Typeface?
    private var defaultTypeface: Typeface?

    init {
        this.data = data
        // Runs before anything reads data, so the footer and the grid see at most NUM_WEEKS
        // entries.
        truncateData()

        setGridMinX(0)
        setGridMaxX(TARGET_MAX)
        setGridMinY(0)
        setGridMaxY(TARGET_MAX)

        val r = context.resources
        val dm = r.displayMetrics
        val a =
            context.theme.obtainStyledAttributes(
                R.style.WeeklyFrequencyPlotDrawable,
                R.styleable.WeeklyFrequencyPlotDrawable
            )

        // Create the drawable used for each box
        var drawable = a.getDrawable(R.styleable.WeeklyFrequencyPlotDrawable_src)
        // A src drawable set in the style wins over the bundled box drawable.
        setItemDrawable(drawable ?: ContextCompat.getDrawable(context, R.drawable.box_plot_item))

        // Create the width for a drawable
        val paddingSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4F,
            dm
        ).toInt()
        // Each column gets an equal share of the screen width minus 4dp. For example, 1080px / 7 =
        // 154, and minus 10px of padding that gives 144.
        val width = (dm.widthPixels / TARGET_MAX) - paddingSize
        itemWidth = width

        // Set the colors
        noActivityColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_colorNoActivity,
            ContextCompat.getColor(context, R.color.foundationLighter)
        )
        pastActivityColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_colorPastActivity,
            ContextCompat.getColor(context, R.color.successBright)
        )
        currentStreakColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_colorCurrentStreak,
            ContextCompat.getColor(context, R.color.successBright)
        )
        currentWeekColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_colorCurrentWeek,
            ContextCompat.getColor(context, R.color.asicsAccent)
        )

        defaultTextColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_textColorDefault,
            ContextCompat.getColor(context, R.color.foundationMediumDark)
        )
        // Unless the style sets it, the current week label uses the current week box colour.
        currentWeekTextColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_textColorCurrentWeek,
            currentWeekColor
        )

        textPaint.isAntiAlias = true
        textPaint.hinting = Paint.HINTING_ON
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = defaultTextColor
        val textSize = a.getDimension(
            R.styleable.WeeklyFrequencyPlotDrawable_textSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, dm)
        )
        textPaint.textSize = textSize
        // The footer reserves 2.5 text heights and puts the baseline 2 text heights below the
        // grid. For example, 24px text gives a 60px footer with the baseline at 48px.
        footerSize = (textSize * 2.5F).roundToInt()
        footerTextY = (textSize * 2).roundToInt()

        // The typed array is recycled after the last attribute read. The fonts below come from
        // resources instead.
        a.recycle()

        currentWeekTypeFace = ResourcesCompat.getFont(context, R.font.rk_font_medium)
        defaultTypeface = ResourcesCompat.getFont(context, R.font.rk_font_regular)

        // Passes the truncated this.data, not the constructor argument.
        populateFooterDates(context, this.data)
        generateGridItems(target, this.data)
    }

    fun getData(): List<Pair<Date, Int>> {
        return data
    }

    /**
     * Only replaces the stored list. The grid items and footer labels built in init are not
     * rebuilt.
     */
    fun setData(data: List<Pair<Date, Int>>) {
        this.data = data
    }

    /**
     * The data must not be empty, because data[size - 1] throws on an empty list.
     */
    private fun generateGridItems(target: Int, data: List<Pair<Date, Int>>) {
        // Set the data
        currentWeekIndex = data.size - 1
        val currentWeekActivity = data[currentWeekIndex].second
        populateColumn(currentWeekIndex, target, currentWeekActivity, TYPE_CURRENT_WEEK)

        // Generate the colors for past weeks (excluding currentWeek)
        var inStreak = true
        for (weekIndex in currentWeekIndex - 1 downTo 0) {
            val activity = data[weekIndex].second
            if (activity < target) {
                inStreak = false
            }
            val type = if (inStreak) TYPE_CURRENT_STREAK else TYPE_PAST_ACTIVITY
            populateColumn(weekIndex, target, activity, type)
        }
    }

    /**
     * The ItemType annotation declares no allowed values, so any unknown code falls back to the
     * no-activity colour.
     */
    private fun getItemColor(@ItemType type: Int): Int {
        return if (type == TYPE_NO_ACTIVITY) {
            noActivityColor
        } else if (type == TYPE_PAST_ACTIVITY) {
            pastActivityColor
        } else if (type == TYPE_CURRENT_STREAK) {
            currentStreakColor
        } else if (type == TYPE_CURRENT_WEEK) {
            currentWeekColor
        } else {
            noActivityColor
        }
    }

    private fun addItem(
        x: Int,
        y: Int,
        @ItemType type: Int
    ) {
        addItem(GridItem(x, y, getItemColor(type)))
    }

    /**
     * Fills rows 0 to activity-1 with the given type, then pads with empty boxes up to the target.
     * With activity 2 and target 5, rows 0 and 1 are typed and rows 2 to 4 are empty.
     */
    private fun populateColumn(
        weekIndex: Int,
        target: Int,
        activity: Int,
        @ItemType type: Int
    ) {
        // Add any activity boxes
        for (i in 0 until activity) {
            addItem(weekIndex, i, type)
        }

        // Fill empty activity boxes
        if (activity < target) {
            for (i in activity until target) {
                addItem(weekIndex, i, TYPE_NO_ACTIVITY)
            }
        }
    }

    /**
     * Labels the data weeks, then extends forward from the last date one week at a time to fill
     * all seven slots. For example, 5 entries leave slots 5 and 6 for the last date plus 1 and
     * plus 2 weeks.
     */
    private fun populateFooterDates(context: Context, data: List<Pair<Date, Int>>) {
        // Display a footer for the dates
        val ONE_WEEK_MILLIS = 604_800_000L
        val length = data.size
        for (i in 0 until length) {
            footerText[i] = formatDate(context, data[i].first.time)
        }

        // Populate the indexes after
        val startDate = data[length - 1].first.time
        for (i in 0 until (footerText.size - length)) {
            val time = startDate + (ONE_WEEK_MILLIS * (i + 1))
            footerText[length + i] = formatDate(context, time)
        }
    }

    /**
     * Keeps the last NUM_WEEKS entries in their order. For example, 10 entries keep indices 3 to
     * 9.
     */
    private fun truncateData() {
        val length = data.size
        if (length <= NUM_WEEKS) {
            return
        }

        val owd = ArrayList<Pair<Date, Int>>(NUM_WEEKS)
        for (i in 0 until NUM_WEEKS) {
            owd.add(data[length - NUM_WEEKS + i])
        }
        data = owd
    }

    /**
     * Draws the footer onto the canvas
     */
    override fun draw(canvas: Canvas) {
        // Each label is centred under its column at x = (i + 0.5) × itemWidth.
        super.draw(canvas)
        for (i in footerText.indices) {
            // Only the current week label gets its own colour and the medium typeface.
            textPaint.color = if (i == currentWeekIndex) currentWeekTextColor else defaultTextColor
            textPaint.typeface = if (i == currentWeekIndex) currentWeekTypeFace else defaultTypeface
            canvas.drawText(
                footerText[i]!!,
                ((i + 0.5F) * itemWidth),
                (gridHeight + footerTextY).toFloat(),
                textPaint
            )
        }
    }

    override fun getIntrinsicHeight(): Int {
        // Adds the footer height so the drawable's bounds include the labels.
        return super.getIntrinsicHeight() + footerSize
    }

    private annotation class ItemType

    companion object {
        /**
         * Formats the date as a numeric month and day without the year, using the device's locale
         * through DateUtils.
         */
        private fun formatDate(context: Context, millis: Long): String {
            return DateUtils.formatDateTime(
                context,
                millis,
                DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NUMERIC_DATE
            )
        }
    }
}
