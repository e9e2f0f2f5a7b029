/*
 * Adapts a live list of trip splits into RecyclerView rows. updateAllSplits replaces the list and
 * the index of the current split, then redraws every row. onBindViewHolder builds each row from
 * four helpers: a title, an optional pace line, a value and its unit. Rows before the current
 * index show the split's average speed or pace. The current row shows remaining or elapsed figures
 * when it has a training interval. Later rows leave value and unit empty.
 */
package com.ixmevel.callevel.trips.mvp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.SplitLiveCellBinding;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.trips.training.model.CooldownInterval;
import com.ixmevel.callevel.trips.training.model.DistanceInterval;
import com.ixmevel.callevel.trips.training.model.ExtraInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.model.TimeInterval;
import com.ixmevel.callevel.trips.training.model.WarmupInterval;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SplitsRecyclerAdapter extends RecyclerView.Adapter<SplitsRecyclerAdapter.SplitViewHolder> {

    private Typeface normalFont;
    private Typeface boldFont;
    private boolean displaySpeed;
    private Context context;
    private boolean useMetric;
    private List<Split> splits = new ArrayList<>();
    /**
     * Index of the highlighted row. Rows with a smaller index are treated as finished.
     */
    private int currentSplitIndex = 0;


    public SplitsRecyclerAdapter(Context context, boolean useMetric, boolean displaySpeed,
                                 Typeface normalFont, Typeface boldFont) {
        this.context = context;
        this.useMetric = useMetric;
        this.displaySpeed = displaySpeed;
        this.normalFont = normalFont;
        this.boldFont = boldFont;
    }

    @Override
    public int getItemCount() {
        return splits.size();
    }

    @Override
    public void onBindViewHolder(SplitViewHolder holder, int position) {
        final Split split = splits.get(position);
        final String splitPaceDescription = splitPaceDescription(split);
        int calculatedPosition = position;

        // Only the row whose position equals currentSplitIndex shows the indicator.
        holder.style(normalFont, boldFont, calculatedPosition == currentSplitIndex);

        holder.binding.currentSplitDescription.setText(splitDescription(split, calculatedPosition));
        holder.binding.currentSplitPaceDescription.setText(splitPaceDescription);

        holder.binding.currentSplitPace.setText(splitValue(split, currentSplitIndex, calculatedPosition));
        holder.binding.currentSplitUnits.setText(unitsForSplit(split, currentSplitIndex, calculatedPosition));
        // The pace line is hidden whenever splitPaceDescription returns null.
        holder.binding.currentSplitPaceDescription.setVisibility(splitPaceDescription == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public SplitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SplitLiveCellBinding binding = SplitLiveCellBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new SplitViewHolder(binding);
    }

    /**
     * With a training interval, the title is its time-or-distance description, falling back to its
     * pace description. Without one, it is a 1-based numbered label, so index 0 gives 1, in the
     * metric or imperial wording.
     */
    String splitDescription(Split split, int index) {
        final Interval_Old trainingInterval = split.getTrainingInterval();
        if (trainingInterval != null) {
            String description = trainingInterval.getTimeOrDistanceDescription();
            return (description != null) ? description : trainingInterval.getPaceDescription(useMetric, displaySpeed, context);
        } else {
            return useMetric ? context.getString(R.string.splits_distanceLocationMetric, index + 1) : context.getString(R.string.splits_distanceLocationImperial, index + 1);
        }
    }

    /**
     * This returns the pace description only when a time-or-distance description exists. Otherwise
     * splitDescription already uses the pace text as the title, and it would appear twice.
     */
    String splitPaceDescription(final Split split) {
        final Interval_Old trainingInterval = split.getTrainingInterval();
        if (trainingInterval != null && trainingInterval.getTimeOrDistanceDescription() != null) {
            return trainingInterval.getPaceDescription(useMetric, displaySpeed, context);
        } else {
            return null;
        }
    }

    /**
     * With destinationSplitIndex 3, row 1 shows its average speed or pace. Row 3 shows remaining
     * figures only if it has a training interval. Row 5, or row 3 without an interval, returns the
     * empty string.
     */
    String splitValue(Split split, int destinationSplitIndex, int splitIndex) {
        String splitValue = "";
        boolean isCurrentSplit = splitIndex == destinationSplitIndex;
        final Interval_Old trainingInterval = split.getTrainingInterval();
        if (trainingInterval == null || !isCurrentSplit) {
            if (splitIndex < destinationSplitIndex) {
                if (displaySpeed) {
                    splitValue = RKDisplayUtils.formatRawAvgTripSpeed(split.averageSpeed(), useMetric);
                } else {
                    // Pace formatting reads the metric preference directly, not the useMetric
                    // field used elsewhere in this adapter.
                    splitValue = RKDisplayUtils.formatElapsedTime(RKDisplayUtils.formatPace(
                            RKPreferenceManager.getInstance(context).getMetricUnits(), split.averagePace()), false);
                }
            }
        } else {
            // The cast to TimeInterval requires warmup and cooldown intervals to be TimeInterval
            // instances. Otherwise it throws ClassCastException.
            if ((trainingInterval instanceof TimeInterval || trainingInterval instanceof WarmupInterval || trainingInterval instanceof CooldownInterval)) {
                // Remaining time is the interval length in seconds minus split.getTime(). For
                // example, 300 minus 120 shows 180.
                splitValue = RKDisplayUtils.formatElapsedTime(
                        ((TimeInterval) trainingInterval).getLength(Time.TimeUnits.SECONDS) - split.getTime(), false);
            } else if (trainingInterval instanceof DistanceInterval) {
                // Remaining distance is in meters. For example, 1000 minus 350 leaves 650,
                // formatted with two decimals in the adapter's unit system.
                double left = ((DistanceInterval) trainingInterval).getLength(Distance.DistanceUnits.METERS) - split.getDistance();
                splitValue = RKDisplayUtils.formatDistance(context, useMetric, left, 2, false, false);
            } else if (trainingInterval instanceof ExtraInterval) {
                // An extra interval has no target, so the row shows the time so far instead of
                // what is left.
                splitValue = RKDisplayUtils.formatElapsedTime(split.getTime(), false);
            }
        }
        return splitValue;
    }

    /**
     * The branches mirror splitValue, so each value gets its matching unit. The currentSplitIndex
     * parameter here is the row's index and hides the field of the same name.
     */
    String unitsForSplit(Split split, int destinationSplitIndex, int currentSplitIndex) {
        String unit = "";
        boolean isCurrentSplit = currentSplitIndex == destinationSplitIndex;
        final Interval_Old trainingInterval = split.getTrainingInterval();
        if (trainingInterval == null || !isCurrentSplit) {
            if (currentSplitIndex < destinationSplitIndex) {
                if (displaySpeed) {
                    unit = useMetric ? context.getString(R.string.global_km_per_hour) : context.getString(R.string.global_mph);
                } else {
                    unit = useMetric ? context.getString(R.string.global_min_per_km) : context.getString(R.string.global_min_per_mi);
                }
            }
        } else {
            if ((trainingInterval instanceof TimeInterval || trainingInterval instanceof WarmupInterval || trainingInterval instanceof CooldownInterval)) {
                unit = context.getString(R.string.splits_left);
            } else if (trainingInterval instanceof DistanceInterval) {
                unit = useMetric ? context.getString(R.string.splits_distance_left, context.getString(R.string.global_kilometersAbbrev)) : context.getString(R.string.splits_distance_left, context.getString(R.string.global_milesAbbrev));
            } else if (trainingInterval instanceof ExtraInterval) {
                unit = context.getString(R.string.splits_min);
            }
        }
        return unit;
    }

    /**
     * The index is set before notifyDataSetChanged, so every rebound row sees the new highlight.
     */
    public void updateAllSplits(LiveSplit liveSplit) {
        splits.clear();
        currentSplitIndex = liveSplit.getCurrentSplitIndex();
        splits.addAll(liveSplit.getSplits());
        notifyDataSetChanged();
    }


    static class SplitViewHolder extends RecyclerView.ViewHolder {
        SplitLiveCellBinding binding;

        SplitViewHolder(SplitLiveCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Theme attributes are resolved again on every bind.
         */
        public void style(Typeface normalFont, Typeface boldFont, boolean isCurrentSplit) {
            Context context = binding.getRoot().getContext();

            binding.currentSplitUnits.setTypeface(boldFont);
            binding.currentSplitPace.setTypeface(boldFont);

            binding.currentSplitDescription.setTypeface(boldFont);
            binding.currentSplitPaceDescription.setTypeface(normalFont);

            TypedValue typedValue1 = new TypedValue();
            TypedValue typedValue2 = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.liveTripSplitsBackgroundColor, typedValue1, true);
            theme.resolveAttribute(R.attr.liveTripSplitsBackgroundAlpha, typedValue2, true);

            int color = context.getColor(typedValue1.resourceId);
            // The alpha attribute is a fraction scaled to 0–255. For example, 0.5 gives 127.5,
            // which the int cast truncates to 127.
            float alpha = typedValue2.getFloat() * 255;

            binding.getRoot().setBackgroundColor(ColorUtils.setAlphaComponent(color, (int)alpha));
            if (isCurrentSplit) {
                binding.currentSplitIndicator.setVisibility(View.VISIBLE);
            } else {
                binding.currentSplitIndicator.setVisibility(View.GONE);
            }
        }
    }
}
