package com.ixmevel.callevel.goals.type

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
import com.ixmevel.callevel.goals.TiledGridDrawable
import java.util.Date
import kotlin.math.roundToInt

/**
 * The WeeklyFrequencyPlotDrawable is a grid-based visual box plot that shows a user current goal progress since the beginning of the goal
 *
 * This was custom Drawable takes in a target value and a series of data points for each bucket
 * and paints a grid with [target] items in rows and [data.size] columns. The count of
 * populated items in a columnn is dependent on the provided [data] list.
 *
 * Typical data points would be activity counts binned by week -- ie the total number of
 * runs/rides/runs+rides in a week
 */
class WeeklyFrequencyPlotDrawable(context: Context, target: Int, var data: List<Pair<Date, Int>>) : TiledGridDrawable() {
    // Different item types determines the color of an item in the grid
    @Retention(AnnotationRetention.RUNTIME)
    private annotation class ItemType
    private val NUM_WEEKS = 7
    private val TARGET_MAX = 7
    private val TYPE_NO_ACTIVITY = 0
    private val TYPE_PAST_ACTIVITY = 1
    private val TYPE_CURRENT_STREAK = 2
    private val TYPE_CURRENT_WEEK = 3

    // Paint used for the footer text
    private val textPaint = Paint()

    /**
     * Holds one label per column, so its size must match NUM_WEEKS.
     */
    private val footerText = arrayOfNulls<String>(7)
    private val footerSize: Int // Size of the footer graphic
    private var currentWeekIndex: Int = 0 // Which index in the data represents current week
    private val footerTextY: Int

    // Various colors and textures
    private val noActivityColor: Int
    private val pastActivityColor: Int
    private val currentStreakColor: Int
    private val currentWeekColor: Int
    private val defaultTextColor: Int
    private val currentWeekTextColor: Int
    private val currentWeekTypeFace: Typeface?
    private val defaultTypeface: Typeface?

    /**
     * Return the intrinsic height that takes the height of the grid and footer into account
     */
    override fun getIntrinsicHeight(): Int = super.getIntrinsicHeight() + footerSize

    /**
     * Convenience method for adding a new item with the given ItemType
     * which determines the color used.
     */
    private fun addItem(x: Int, y: Int, @ItemType type: Int) {
        addItem(GridItem(x, y, getItemColor(type)))
    }

    /**
     * Data must be non-empty, or data[size - 1] throws. The last entry is always the current week,
     * and earlier weeks are walked newest to oldest.
     */
    private fun generateGridItems(target: Int, data: List<Pair<Date, Int>>) {
        val size = data.size
        currentWeekIndex = size - 1
        var currentStreakBroken = false

        // Always add the latest data point first, and consider it current week
        val currentCount = data[currentWeekIndex].second
        populateColumn(currentWeekIndex, target, currentCount, TYPE_CURRENT_WEEK)

        // Then look at previous weeks
        for (i in currentWeekIndex - 1 downTo 0) {
            val count = data[i].second

            // If this week was less than target, our streak is broken
            if (count < target) {
                currentStreakBroken = true
            }

            populateColumn(i, target, count, if (currentStreakBroken) TYPE_PAST_ACTIVITY else TYPE_CURRENT_STREAK)
        }
    }

    /**
     * Get item color by type
     */
    private fun getItemColor(@ItemType itemType: Int): Int {
        return when (itemType) {
            TYPE_NO_ACTIVITY -> noActivityColor
            TYPE_PAST_ACTIVITY -> pastActivityColor
            TYPE_CURRENT_STREAK -> currentStreakColor
            TYPE_CURRENT_WEEK -> currentWeekColor
            else -> noActivityColor
        }
    }

    /**
     * Helper method to populate an entire column with a specific type
     * If activityCount is less than target, add empty items for the remainder of the column
     */
    private fun populateColumn(column: Int, target: Int, activityCount: Int, @ItemType type: Int) {
        // Add activityCount items for this column
        for (count in 0 until activityCount) {
            // Rows start at 0. A count above target still adds rows past target.
            addItem(column, count, type)
        }

        // If that activityCount is less than target, add filler items to complete the column
        if (activityCount < target) {
            // A zero or negative count makes the whole column filler.
            for (count in activityCount until target) {
                addItem(column, count, TYPE_NO_ACTIVITY)
            }
        }
    }

    /**
     * Set footer text for any date that actually exists in [data]
     */
    private fun populateFooterDates(context: Context, data: List<Pair<Date, Int>>) {
        val dataSize = data.size
        for (i in 0 until dataSize) {
            val date = data[i].first.time
            footerText[i] = formatDate(context, date)
        }

        // For all these dates without data, make the footer indicate weeks from now
        val currentWeek = data[dataSize - 1].first.time

        // truncateData has already capped data at 7 entries, so this is never negative. With 4
        // data points, 3 footers are dated 1, 2 and 3 weeks after the latest date.
        val unpopulatedFooters = footerText.size - dataSize
        for (i in 0 until unpopulatedFooters) {
            // The dates to render here are the current date plus various weeks
            val date = currentWeek + DateUtils.WEEK_IN_MILLIS * (i + 1)
            footerText[dataSize + i] = formatDate(context, date)
        }
    }

    /**
     * Truncate the data so that we only show up to NUM_WEEKS number of columns by default.
     */
    private fun truncateData() {
        val dataSize: Int = data.size
        if (dataSize > NUM_WEEKS) {
            // Only take the last n elements of data
            val half: MutableList<Pair<Date, Int>> = ArrayList(NUM_WEEKS)
            for (i in 0 until NUM_WEEKS) {
                // Keeps the newest NUM_WEEKS in order, e.g. 10 entries keep indices 3 to 9.
                half.add(data[dataSize - NUM_WEEKS + i])
            }
            data = half
        }
    }

    override fun draw(canvas: Canvas) {
        // Draw the grid visualization
        super.draw(canvas)

        // Draw text
        for (i in footerText.indices) {
            textPaint.color = if (i == currentWeekIndex) currentWeekTextColor else defaultTextColor
            textPaint.typeface = if (i == currentWeekIndex) currentWeekTypeFace else defaultTypeface
            // populateFooterDates fills every slot, so !! holds. With CENTER alignment, x sits
            // mid-column, e.g. itemWidth 144 puts column 0 at 72.
            canvas.drawText(footerText[i]!!, (i + 0.5f) * itemWidth, (gridHeight + footerTextY).toFloat(), textPaint)
        }
    }

    companion object {
        /**
         * Get a pretty formatted date string
         */
        private fun formatDate(context: Context, date: Long): String {
            return DateUtils.formatDateTime(
                context,
                date,
                DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NO_YEAR
            )
        }
    }

    /**
     * Set the layout parameters for the drawable
     */
    init {
        // These values are currently not configurable
        gridMinX = 0
        gridMaxX = NUM_WEEKS
        gridMinY = 0
        gridMaxY = TARGET_MAX

        val resources = context.resources
        val metrics = resources.displayMetrics

        val a = context.theme.obtainStyledAttributes(
            R.style.WeeklyFrequencyPlotDrawable,
            R.styleable.WeeklyFrequencyPlotDrawable
        )
        setItemDrawable(
            a.getDrawable(R.styleable.WeeklyFrequencyPlotDrawable_src) ?: ContextCompat.getDrawable(context, R.drawable.box_plot_item))
        // The division is integer. On a 1080 px screen at density 2.625, 4 dp is 10 px, so 1080 /
        // 7 = 154, minus 10, gives 144.
        itemWidth = metrics.widthPixels / NUM_WEEKS -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, metrics).toInt()

        // Retrieve the various colors
        noActivityColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_colorNoActivity,
            ContextCompat.getColor(context, R.color.separation)
        )
        pastActivityColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_colorPastActivity,
            ContextCompat.getColor(context, R.color.primarySuccessBackground)
        )
        currentStreakColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_colorCurrentStreak,
            ContextCompat.getColor(context, R.color.primarySuccessBackground)
        )
        currentWeekColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_colorCurrentWeek,
            ContextCompat.getColor(context, R.color.ctaBackground)
        )
        defaultTextColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_textColorDefault,
            ContextCompat.getColor(context, R.color.tertiaryText)
        )
        // Falls back to the current-week block color rather than a separate text color.
        currentWeekTextColor = a.getColor(
            R.styleable.WeeklyFrequencyPlotDrawable_textColorCurrentWeek,
            currentWeekColor
        )

        // Setup the paint for footer text
        textPaint.isAntiAlias = true
        textPaint.hinting = Paint.HINTING_ON
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = defaultTextColor

        val defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, metrics)
        val textSize = a.getDimension(R.styleable.WeeklyFrequencyPlotDrawable_textSize, defaultTextSize)
        textPaint.textSize = textSize

        // With a 24 px text size, the footer is 60 px tall and the baseline sits 48 px below the
        // grid.
        footerSize = (2.5f * textSize).roundToInt()
        // TODO: add padding property to styleable
        footerTextY = (2 * textSize).roundToInt()
        // Recycled only after the last attribute read; a must not be used past this point.
        a.recycle()

        currentWeekTypeFace = ResourcesCompat.getFont(context, R.font.rk_font_semi_bold)
        defaultTypeface = ResourcesCompat.getFont(context, R.font.rk_font_regular)

        // Truncation must come first so footer indices stay within footerText's 7 slots.
        truncateData()
        // this.data reads the truncated property; a bare data here would be the untruncated
        // constructor parameter.
        populateFooterDates(context, this.data)
        generateGridItems(target, this.data)
    }
}
