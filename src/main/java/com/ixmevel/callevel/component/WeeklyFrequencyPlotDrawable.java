/*
 * Draws a tiled grid with seven week columns, one per date/count pair, plus a row of date labels
 * beneath it. The constructor reads colors, the item drawable and the text size from a style, and
 * keeps only the last seven pairs. It then fills the labels and adds a grid item for each counted
 * activity and for each unit still missing up to the target. The last pair is the current week;
 * walking backwards, earlier columns get the streak color until the first week below target. draw
 * paints the grid through the superclass before the labels, and getIntrinsicHeight reserves room
 * for them.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;

import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Draw a weekly frequency plot, a grid-based chart of the activity counts of the last seven weeks.
 * The current week is highlighted, and the preceding weeks that met the target without a break are colored as the current streak.
 */
public class WeeklyFrequencyPlotDrawable extends TiledGridDrawable {

    // Activity states of a grid item, each mapped to its own color
    private static final int ACTIVITY_NONE = 0;
    private static final int ACTIVITY_PAST = 1;
    private static final int ACTIVITY_STREAK = 2;
    private static final int ACTIVITY_THIS_WEEK = 3;

    /**
     * Index of the last data column, set in generateGridItems; draw uses it to pick the
     * highlighted label, and it can be below 6 when fewer than seven weeks are given.
     */
    private int currentWeekIndex;
    private final Typeface currentWeekTypeFace;
    private final Typeface defaultTypeface;
    private final Paint textPaint = new Paint();
    /**
     * Always seven labels; slots beyond the data hold projected later weeks.
     */
    private final String[] footerText = new String[7];

    private final int noActivityColor;
    private final int pastActivityColor;
    private final int currentStreakColor;
    private final int currentWeekColor;
    private final int defaultTextColor;
    private final int currentWeekTextColor;

    private final int footerSize;
    private final int footerTextY;

    public WeeklyFrequencyPlotDrawable(Context context, int target, List<Pair<Date, Integer>> activityData) {
        super();
        setGridMinX(0);
        setGridMaxX(7);
        setGridMinY(0);
        setGridMaxY(7);

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        final TypedArray attributes = context.getTheme().obtainStyledAttributes(R.style.WeeklyFrequencyPlotDrawable, R.styleable.WeeklyFrequencyPlotDrawable);

        Drawable itemDrawable = attributes.getDrawable(R.styleable.WeeklyFrequencyPlotDrawable_itemDrawable);
        if (itemDrawable == null) {
            itemDrawable = ContextCompat.getDrawable(context, R.drawable.box_plot_item);
        }
        setItemDrawable(itemDrawable);
        // With a 1080px screen at density 3: 1080 / 7 = 154 by integer division, minus 4dp = 12px,
        // gives a width of 142px.
        itemWidth = displayMetrics.widthPixels / 7 - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);

        noActivityColor = attributes.getColor(R.styleable.WeeklyFrequencyPlotDrawable_noActivityColor, ContextCompat.getColor(context, R.color.primaryBackgroundColor));
        pastActivityColor = attributes.getColor(R.styleable.WeeklyFrequencyPlotDrawable_pastActivityColor, ContextCompat.getColor(context, R.color.primaryColor));
        currentStreakColor = attributes.getColor(R.styleable.WeeklyFrequencyPlotDrawable_currentStreakColor, ContextCompat.getColor(context, R.color.tertiaryColor));
        currentWeekColor = attributes.getColor(R.styleable.WeeklyFrequencyPlotDrawable_currentWeekColor, ContextCompat.getColor(context, R.color.secondaryColor));
        defaultTextColor = attributes.getColor(R.styleable.WeeklyFrequencyPlotDrawable_defaultTextColor, ContextCompat.getColor(context, R.color.tertiaryUtilityColor));
        currentWeekTextColor = attributes.getColor(R.styleable.WeeklyFrequencyPlotDrawable_currentWeekTextColor, currentWeekColor);

        textPaint.setAntiAlias(true);
        textPaint.setHinting(Paint.HINTING_ON);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(defaultTextColor);

        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);
        float textSize = attributes.getDimension(R.styleable.WeeklyFrequencyPlotDrawable_defaultTextSize, defaultTextSize);
        textPaint.setTextSize(textSize);
        // With a 12dp text size at density 2 (24px), the footer adds 60px of height and the label
        // baseline sits 48px below the grid.
        footerSize = Math.round(textSize * 2.5f);
        footerTextY = Math.round(textSize * 2);
        attributes.recycle();

        currentWeekTypeFace = ResourcesCompat.getFont(context, R.font.rk_font_medium);
        defaultTypeface = ResourcesCompat.getFont(context, R.font.rk_font_light);

        // Truncating first makes labels and columns use the same entries; the list must be
        // non-empty, since both later steps read index size - 1.
        activityData = truncateData(activityData);

        populateFooterDates(context, activityData);
        generateGridItems(target, activityData);
    }

    private void addItem(int x, int y, int activityState) {
        addItem(new GridItem(x, y, getItemColor(activityState)));
    }

    private static String formatDate(Context context, long timeInMillis) {
        return DateUtils.formatDateTime(
                context,
                timeInMillis,
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NUMERIC_DATE);
    }

    /**
     * Example with target 3 and counts oldest-first [4,1,3,5]. Column 3 gets 5 this-week items.
     * Column 2 gets 3 streak items. Column 1 gets 1 past and 2 empty items. Column 0 gets 4 past
     * items, because the streak was already broken.
     */
    private void generateGridItems(int target, List<Pair<Date, Integer>> activityData) {
        currentWeekIndex = activityData.size() - 1;

        boolean currentStreak;
        // Unboxes the count, so a null count throws here.
        int currentWeekActivity = activityData.get(currentWeekIndex).second;
        populateColumn(currentWeekIndex, target, currentWeekActivity, ACTIVITY_THIS_WEEK);

        currentStreak = true;
        for (int i = currentWeekIndex - 1; i >= 0; i--) {
            int activityLevel = activityData.get(i).second;

            // The flag never resets, so only the unbroken run just before the current week counts
            // as streak.
            if (activityLevel < target) currentStreak = false;

            int activityState = currentStreak ? ACTIVITY_STREAK : ACTIVITY_PAST;
            populateColumn(i, target, activityLevel, activityState);
        }
    }

    private int getItemColor(int activityState) {
        switch (activityState) {
            case ACTIVITY_THIS_WEEK:
                return currentWeekColor;
            case ACTIVITY_STREAK:
                return currentStreakColor;
            case ACTIVITY_PAST:
                return pastActivityColor;
            case ACTIVITY_NONE:
            default:
                return noActivityColor;
        }
    }

    /**
     * Rows fill from 0 upward; counts above target all use the state color, and any shortfall is
     * padded with empty items up to the target row.
     */
    private void populateColumn(int colIndex, int targetActivity, int actualActivity, int streakState) {
        for (int i = 0; i < actualActivity; i++) {
            addItem(colIndex, i, streakState);
        }

        if (actualActivity < targetActivity) {
            for (int i = actualActivity; i < targetActivity; i++) {
                addItem(colIndex, i, ACTIVITY_NONE);
            }
        }
    }

    /**
     * With 3 entries, labels 0 to 2 are their dates and labels 3 to 6 are the last date plus 1 to
     * 4 weeks; 604800000 is 7 × 24 × 3600 × 1000 ms.
     */
    private void populateFooterDates(Context context, List<Pair<Date, Integer>> activityData) {
        final int numDates = activityData.size();
        for (int i = 0; i < numDates; i++) {
            footerText[i] = formatDate(context, activityData.get(i).first.getTime());
        }
        final long weekInMillis = 604800000;
        final long endDate = activityData.get(numDates - 1).first.getTime();
        for (int i = 0; i < (footerText.length - numDates); i++) {
            footerText[i + numDates] = formatDate(context, ((i + 1) * weekInMillis) + endDate);
        }
    }

    /**
     * Keeps the newest seven in order: with 10 entries, indices 3 to 9. Shorter lists are returned
     * as the same instance.
     */
    private List<Pair<Date, Integer>> truncateData(List<Pair<Date, Integer>> activityData) {
        int numElements = activityData.size();
        if (numElements > 7) {
            List<Pair<Date, Integer>> successorData = new ArrayList<>(7);
            for (int i = 0; i < 7; i++) {
                successorData.add(activityData.get(numElements - 7 + i));
            }
            return successorData;
        } else {
            return activityData;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (int i = 0; i < footerText.length; i++) {
            textPaint.setColor(i == currentWeekIndex ? currentWeekTextColor : defaultTextColor);
            textPaint.setTypeface(i == currentWeekIndex ? currentWeekTypeFace : defaultTypeface);
            // Align.CENTER puts each label at its column's center; with itemWidth 142, label 2 is
            // centered at x = 355.
            canvas.drawText(footerText[i], itemWidth * (i + 0.5f), getGridHeight() + footerTextY, textPaint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Adds the footer strip so the labels below the grid fall within the drawable's height.
        return super.getIntrinsicHeight() + footerSize;
    }
}
