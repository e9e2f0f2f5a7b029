/*
 * Turns a list of splits into the text and highlight state of split cells. On construction it
 * copies the splits, drops tiny trailing splits and records the fastest and slowest indexes.
 * bindSplit then reads those indexes and the trimmed list for each row, and getCount reports the
 * trimmed size so positions line up.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.statsBuilder.SplitStatsBuilder;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.model.Split;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SplitBinder {

    /**
     * The binder keeps its own copy, so removing trailing splits leaves the caller's list
     * unchanged.
     */
    private final List<Split> splits = new ArrayList<>();
    private final boolean useMetric;
    private final boolean showElevation;
    /**
     * Both indexes stay -1 for an empty list, so no row is highlighted.
     */
    private int fastestSplitIndex = -1;
    private int slowestSplitIndex = -1;
    private StatsFormatter statsFormatter;
    private Locale locale;

    SplitBinder(final List<Split> splits, final boolean useMetric, final boolean showElevation,
                final StatsFormatter statsFormatter, final Locale locale) {
        this.splits.addAll(splits);
        this.useMetric = useMetric;
        this.showElevation = showElevation;
        this.statsFormatter = statsFormatter;
        this.locale = locale;
        processSplits();
    }

    void bindSplit(SplitCell view, final int position, final Context context) {
        final Split split = splits.get(position);

        StatsForDisplay converted = statsFormatter.getFormattedStats(SplitStatsBuilder.INSTANCE.build(split));

        // Fastest is checked first, so a lone split, where both indexes are 0, is marked good.
        if (position == fastestSplitIndex) {
            view.setIsGoodSplit();
        } else if (position == slowestSplitIndex) {
            view.setIsBadSplit();
        } else {
            view.setIsNeutralSplit();
        }

        view.setIsNotCurrentSplit();
        view.setPaceDescriptionText("");

        // Interval splits take their wording from the interval: time or distance as the
        // description with pace beneath, or just the pace when there is no time or distance text.
        if (split.getTrainingInterval() != null) {
            String timeOrDistanceDescription = split.getTrainingInterval().getTimeOrDistanceDescription();
            if (timeOrDistanceDescription != null) {
                view.setDescriptionText(timeOrDistanceDescription);
                view.setPaceDescriptionText(split.getTrainingInterval().getPaceDescription(useMetric, false, context));
            } else {
                view.setDescriptionText(split.getTrainingInterval().getPaceDescription(useMetric, false, context));
            }


        } else if (position == splits.size() - 1) {
            // The last split shows how far into the next unit the trip reached; for example,
            // metric at position 3 with 450 m gives 3 + 0.45 = 3.45.
            double fraction = getIntervalFraction(split);

            // Below 0.05 of a unit, which is 50 m metric or about 80 m imperial, only the position
            // is shown.
            if (fraction < 0.05) {
                String description = context.getString(R.string.splits_distanceLocationTiny, position);
                view.setDescriptionText(description);

            } else {
                String description = context.getString(R.string.splits_distanceLocationPartial, position + fraction);
                if (description.endsWith(".0")) {
                    // Drop a trailing ".0" so whole values are shown without decimals.
                    description = description.substring(0, description.length() - 2);
                }
                view.setDescriptionText(description);
            }

        } else {
            // Full splits are numbered from 1, so position 0 reads as 1.
            String description = context.getString(R.string.splits_distanceLocationNoUnit, position + 1);
            view.setDescriptionText(description);
        }

        view.setPrimaryDisplayText(converted.getPrimaryDisplay().formattedValue(context, locale));

        if (showElevation) {
            if (useMetric) {
                view.setElevationText(context.getString(R.string.splits_elevationMetric, split.getElevation()));
            } else {
                // Dividing by 0.3048, the meters in a foot, gives feet; for example, 30.48 becomes
                // 100.
                view.setElevationText(context.getString(R.string.splits_elevationImperial, (split.getElevation() / 0.3048)));
            }
        } else {
            view.clearElevationText();
        }
    }

    public int getCount() {
        return splits.size();
    }

    private double getIntervalFraction(final Split split) {
        // Divides the distance by the unit length, either 1000 m per kilometre or 1609.344 m per
        // mile; for example, 804.672 m imperial gives 0.5.
        return split.getDistance() / (useMetric ? 1000 : 1609.344);
    }

    /**
     * Trimming must run first, or the extreme indexes could point at removed rows.
     */
    private void processSplits() {
        removeSmallFinalSplit();
        identifyExtremeSplits();
    }

    private void removeSmallFinalSplit() {
        if (splits.size() <= 1) {
            return;
        }

        Split finalSplit = splits.get(splits.size() - 1);
        // A final split tied to a training interval is kept whatever its length.
        if (finalSplit.getTrainingInterval() != null) {
            return;
        }

        // Keep dropping tiny trailing splits, but never the first one
        while (getIntervalFraction(finalSplit) < 0.05) {
            // For example, with metric distances 1000, 1000, 30, the 30 m split (0.03) is removed,
            // then 1000 gives 1.0 and the loop stops with two splits.
            splits.remove(splits.size() - 1);
            int lastIndex = splits.size() - 1;
            // Once only the first split is left, it is kept even if tiny.
            if (lastIndex < 1) {
                break;
            }
            finalSplit = splits.get(lastIndex);
        }
    }

    /**
     * Identify the best and worst splits of the entire trip
     */
    private void identifyExtremeSplits() {
        // Find max and min pace splits of the trip
        Split slowestSplit = null;
        Split fastestSplit = null;

        // A smaller averagePace counts as faster, and the strict comparisons keep the earliest
        // index when paces tie.
        for (int splitNumber = 0; splitNumber < splits.size(); splitNumber++) {
            Split split = splits.get(splitNumber);

            // If time to complete is smaller than old min, then this has lower average pace
            if (fastestSplit == null || split.averagePace() < fastestSplit.averagePace()) {
                fastestSplitIndex = splitNumber;
                fastestSplit = split;
            }

            // if time to complete is larger than old max, then this has greater average pace
            if (slowestSplit == null || split.averagePace() > slowestSplit.averagePace()) {
                slowestSplitIndex = splitNumber;
                slowestSplit = split;
            }
        }
    }
}
