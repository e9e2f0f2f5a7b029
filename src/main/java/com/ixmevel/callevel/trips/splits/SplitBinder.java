/*
 * Keeps its own copy of the splits and fills each list row from it. The constructor drops tiny
 * trailing splits first and then records the fastest and slowest indices. getCount and every
 * position given to bindSplit therefore refer to the trimmed list. bindSplit colours the row,
 * writes its description and the formatted primary value with a unit suffix, and then shows or
 * hides the elevation column.
 */
package com.ixmevel.callevel.trips.splits;

import android.content.Context;

import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.statsBuilder.SplitStatsBuilder;
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.model.Split;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SplitBinder {
    /**
     * A separate list, so trimming the last splits never changes the caller's list.
     */
    private final List<Split> splits = new ArrayList<>();
    private final boolean useMetric;
    private final boolean displaySpeed;
    private final boolean showElevation;
    /**
     * Stays -1 for an empty list, so no row matches and none is highlighted.
     */
    private int fastestSplitIndex = -1;
    private int slowestSplitIndex = -1;
    private final StatsFormatter statsFormatter;
    private final Locale locale;

    SplitBinder(List<Split> splits,
                boolean preferMetric,
                boolean displaySpeed,
                boolean showElevation,
                StatsFormatter statsFormatter,
                Locale locale) {
        this.splits.addAll(splits);
        this.useMetric = preferMetric;
        this.displaySpeed = displaySpeed;
        this.showElevation = showElevation;
        this.statsFormatter = statsFormatter;
        this.locale = locale;

        processSplits();
    }

    /**
     * Split distances are in meters, and this converts them to kilometers or miles. For example,
     * 80 m gives 0.08 km, or about 0.0497 mi.
     */
    private double getIntervalFraction(Split split) {
        double distanceFraction = split.getDistance();
        if (useMetric) {
            // meters per kilometer
            distanceFraction /= 1000.0;
        } else {
            // meters per mile
            distanceFraction /= 1609.344;
        }
        return distanceFraction;
    }

    /**
     * A lower average pace is faster. The strict comparisons mean ties keep the earliest index.
     * With a single split both indices end up at 0.
     */
    private void identifyExtremeSplits() {
        Split maxSplit = null;
        Split minSplit = null;
        for (int i = 0; i < splits.size(); ++i) {
            Split split = splits.get(i);

            if ((maxSplit == null) || (split.getAveragePace() < maxSplit.getAveragePace())) {
                maxSplit = split;
                fastestSplitIndex = i;
            }
            if ((minSplit == null) || (split.getAveragePace() > minSplit.getAveragePace())) {
                minSplit = split;
                slowestSplitIndex = i;
            }
        }
    }

    private void processSplits() {
        // Trimming must happen first so the recorded indices point into the final list and a
        // removed fragment is never marked.
        removeSmallFinalSplit();
        identifyExtremeSplits();
    }

    /**
     * Runs only with two or more splits, and only when the original last split has its removal
     * flag set. It removes trailing splits under 0.05 unit but always keeps one. For example,
     * [1.0, 1.0, 0.03] km becomes [1.0, 1.0], and [0.02, 0.01] becomes [0.02] because lastIndex
     * drops to 0 and the loop breaks.
     */
    private void removeSmallFinalSplit() {
        if (splits.size() > 1) {
            Split lastSplit = splits.get(splits.size() - 1);

            if (lastSplit.getShouldRemoveFinalSplits()) {
                while (getIntervalFraction(lastSplit) < 0.05) {
                    splits.remove(splits.size() - 1);
                    int lastIndex = splits.size() - 1;
                    if (lastIndex < 1) {
                        break;
                    }
                    lastSplit = splits.get(lastIndex);
                }
            }
        }
    }

    /**
     * Picks the row label in order: the interval description with the effort text beneath it, then
     * the effort text alone, then a distance label for the last row, and otherwise the 1-based row
     * number.
     */
    private void setDescriptionForCell(SplitCell cell, int position, Context context, Split split) {
        String intervalDescription = split.getIntervalDescription(useMetric, displaySpeed, context);
        String levelOfEffort = split.getLevelOfEffortDescription(useMetric, displaySpeed, context);
        if (intervalDescription != null) {
            cell.setDescriptionText(intervalDescription);
            // Effort text may be null, and the cell then hides the pace description and its
            // spacer.
            cell.setPaceDescriptionText(levelOfEffort);
        } else if (levelOfEffort != null) {
            cell.setDescriptionText(levelOfEffort);
        } else if (position == (splits.size() - 1)) {
            double fraction = getIntervalFraction(split);
            if (fraction < 0.05) {
                // A last split under 0.05 unit is labelled with its position, which is the number
                // of full units before it. For example, position 4 is labelled 4.
                cell.setDescriptionText(context.getString(R.string.splits_distanceLocationTiny, position));
            } else {
                // A partial last split is labelled with position plus fraction, for example 4 +
                // 0.5 gives 4.5. A formatted result ending in ".0" loses that suffix.
                String result = context.getString(R.string.splits_distanceLocationPartial, position + fraction);

                if (result.endsWith(".0")) {
                    result = result.substring(0, result.length() - 2);
                }
                cell.setDescriptionText(result);
            }
        } else {
            cell.setDescriptionText(context.getString(R.string.splits_distanceLocationNoUnit, position + 1));
        }
    }

    private void setElevationForCell(SplitCell cell, Context context, Split split) {
        if (showElevation) {
            if (useMetric) {
                String placeholder = context.getString(R.string.splits_elevationMetric, split.getElevation());
                cell.setElevationText(placeholder);
            } else {
                // 0.3048 meters per foot
                String placeholder = context.getString(R.string.splits_elevationImperial, split.getElevation() / 0.3048);
                cell.setElevationText(placeholder);
            }
        } else {
            // Hiding elevation also moves the pace view to the right edge, inside SplitCell.
            cell.clearElevationText();
        }
    }

    /**
     * The fastest index is checked first, so a single split, which is both fastest and slowest,
     * shows as good.
     */
    private void setSplitTypeForCell(SplitCell cell, int position) {
        if (position == fastestSplitIndex) {
            cell.setIsGoodSplit();
        } else if (position == slowestSplitIndex) {
            cell.setIsBadSplit();
        } else {
            cell.setIsNeutralSplit();
        }
    }

    void bindSplit(SplitCell cell, int position, Context context) {
        Split split = splits.get(position);

        StatsBuilder statsBuilder = SplitStatsBuilder.INSTANCE;
        // SplitStatsBuilder turns the split into stats, and the activity-specific formatter turns
        // those into display values.
        StatsForDisplay stats = statsFormatter.getFormattedStats(statsBuilder.build(split));

        setSplitTypeForCell(cell, position);
        // Every row bound here is marked as not current, which hides the current-split indicator.
        cell.setIsNotCurrentSplit();
        setDescriptionForCell(cell, position, context, split);

        int paceUnitStringId;
        if (useMetric) {
            paceUnitStringId = com.ixmevel.callevel.api.R.string.global_kilometersAbbrev;
        } else {
            paceUnitStringId = com.ixmevel.callevel.api.R.string.global_milesAbbrev;
        }
        String paceUnitString = context.getString(paceUnitStringId);
        // The primary value is formatted in the app locale, then " /" and the km or mile
        // abbreviation are appended.
        cell.setPrimaryDisplayText(stats.getPrimaryDisplay().formattedValue(locale) + " /" + paceUnitString);
        setElevationForCell(cell, context, split);
    }

    /**
     * Counts the trimmed list, not the list given to the constructor.
     */
    public int getCount() {
        return splits.size();
    }
}
