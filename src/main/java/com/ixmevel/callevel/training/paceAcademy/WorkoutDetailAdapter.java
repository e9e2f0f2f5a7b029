/*
 * Shows a workout as a list of interval sets, with one RecyclerView row per set and a stacked
 * column of sub-interval views inside each row. bind fills the set title, a repetition badge when
 * the set repeats, and the timeline lines above and below the row, then rebuilds the sub-interval
 * container from scratch. getSubIntervalView turns each DisplayableInterval into a view with a
 * background color, a title, a target pace and a time or distance quantity. Paces are shown in
 * minutes per km or per mile according to the adapter's isMetric flag. The two color ids passed to
 * the constructor are fallbacks, used when a set has no color of its own.
 */
package com.ixmevel.callevel.training.paceAcademy;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.pro.databinding.IntervalWorkoutViewHolderBinding;
import com.ixmevel.callevel.training.databinding.SubintervalViewHolderBinding;
import com.ixmevel.callevel.training.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.PaceUtils;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Keeps the list passed to the constructor and reads it directly for the item count and for
 * binding.
 */
public class WorkoutDetailAdapter extends RecyclerView.Adapter<WorkoutDetailAdapter.WorkoutViewHolder> {
    /**
     * Sub-interval paces are converted to this unit before printing, so they read as minutes per
     * km or per mile.
     */
    private static final Time.TimeUnits DEFAULT_DISAPLY_TIME_UNITS = Time.TimeUnits.MINUTES;
    private List<IntervalSet> workoutIntervals;
    private boolean isMetric;
    private int warmupAndCooldownColorId;
    private int workoutColorId;

    /**
     * One holder per interval set; the binding is kept so bind can refill the same views when the
     * holder is recycled.
     */
    class WorkoutViewHolder extends RecyclerView.ViewHolder {
        private IntervalWorkoutViewHolderBinding binding;

        WorkoutViewHolder(@NonNull IntervalWorkoutViewHolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Inflates a new sub-interval view without attaching it, because bind adds it, followed by
         * a divider, to the container itself.
         */
        private View getSubIntervalView(final Context context,
                                        @NonNull final IntervalSet intervalSet,
                                        @NonNull final DisplayableInterval subInterval) {

            SubintervalViewHolderBinding subIntervalViewHolderBinding = SubintervalViewHolderBinding
                    .inflate(LayoutInflater.from(context), binding.intervalWorkoutSubIntervalContainer, false);

            Optional<StringResource> subIntervalTitle = subInterval.getTitle();
            Optional<Double> targetPace = subInterval.getTargetPace();
            Optional<Double> slowerTargetPace = subInterval.getSlowerTargetPace();
            Optional<Double> timeDuration = subInterval.getTimeDuration();
            Optional<Double> distanceDuration = subInterval.getDistanceDuration();

            if (intervalSet.isWarmupOrCooldown()) { //Use the set's own color if present, else the warm-up & cool-down color passed into the constructor.
                int warmupAndCooldownColorResId = (intervalSet.getBackgroundColorResId().isPresent()) ? intervalSet.getBackgroundColorResId().get() : warmupAndCooldownColorId;
                subIntervalViewHolderBinding.subIntervalViewgroupBg.setBackgroundColor(
                        ResourcesCompat.getColor(context.getResources(), warmupAndCooldownColorResId, context.getTheme()));
            } else {
                int workoutColorResId = (intervalSet.getBackgroundColorResId().isPresent()) ? intervalSet.getBackgroundColorResId().get() : workoutColorId;
                subIntervalViewHolderBinding.subIntervalViewgroupBg.setBackgroundColor(
                        ResourcesCompat.getColor(context.getResources(), workoutColorResId, context.getTheme()));
            }

            // The first character of a present title is capitalized. A missing title is hidden
            // with GONE, so it takes no space.
            if (subIntervalTitle.isPresent()) {
                String title = subIntervalTitle.get().getValue(context);
                subIntervalViewHolderBinding.subIntervalTitle.setText(TextUtils.capitalizeFirstChar(title));
            } else {
                subIntervalViewHolderBinding.subIntervalTitle.setVisibility(View.GONE);
            }

            // Stays empty when there is neither a pace text nor a target pace, and the pace view
            // is then hidden below.
            CharSequence targetPaceText = "";

            //subInterval.targetPaceText and subInterval.targetPace are the two ways we can display paces.
            if (subInterval.getTargetPaceText().isPresent()) {
                // Ready-made pace text takes priority over a numeric pace and is shown as is,
                // without any unit conversion.
                targetPaceText = subInterval.getTargetPaceText().get();
            } else if (targetPace.isPresent()) {
                // targetPace is in seconds per meter; PaceUtils converts it to minutes per km or
                // per mile, depending on the user's unit setting.
                DistanceUnits displayDistanceUnits = isMetric ? DistanceUnits.KILOMETERS : DistanceUnits.MILES;
                double convertedPace = PaceUtils.fromSecondsPerMeter(targetPace.get(), displayDistanceUnits, DEFAULT_DISAPLY_TIME_UNITS);
                // When a slower pace is present, the two values form a range: the faster pace
                // first, then the slower, with the unit label as the last format argument.
                if (slowerTargetPace.isPresent()) {
                    double slowerConvertedPace = PaceUtils.fromSecondsPerMeter(slowerTargetPace.get(), displayDistanceUnits, DEFAULT_DISAPLY_TIME_UNITS);

                    String fasterPace = new Time(convertedPace, DEFAULT_DISAPLY_TIME_UNITS).toString();
                    String slowerPace = new Time(slowerConvertedPace, DEFAULT_DISAPLY_TIME_UNITS).toString();

                    String targetPaceString;
                    if (isMetric) {
                        targetPaceString = context.getString(R.string.subInterval_target_pace_range,
                                                        fasterPace,
                                                        slowerPace,
                                                        context.getString(R.string.global_min_per_km));
                    } else {
                        targetPaceString = context.getString(R.string.subInterval_target_pace_range,
                                                        fasterPace,
                                                        slowerPace,
                                                        context.getString(R.string.global_min_per_mi));
                    }

                    // The formatted resource string goes through Html.fromHtml, so any markup
                    // inside it is rendered as styling.
                    targetPaceText = getStyledText(targetPaceString);
                } else {
                    String fasterPace = new Time(convertedPace, DEFAULT_DISAPLY_TIME_UNITS).toString();
                    String targetPaceString;
                    if (isMetric) {
                        targetPaceString = context.getString(R.string.subInterval_target_pace,
                                                fasterPace,
                                                context.getString(R.string.global_min_per_km));
                    } else {
                        targetPaceString = context.getString(R.string.subInterval_target_pace,
                                                fasterPace,
                                                context.getString(R.string.global_min_per_mi));
                    }
                    targetPaceText = getStyledText(targetPaceString);
                }
            }

            // An empty pace is hidden with GONE, so the row collapses instead of keeping a blank
            // line.
            if (!android.text.TextUtils.isEmpty(targetPaceText)) {
                subIntervalViewHolderBinding.subIntervalTargetPace.setText(targetPaceText);
            } else {
                subIntervalViewHolderBinding.subIntervalTargetPace.setVisibility(View.GONE);
            }

            // If neither duration is present, the quantity is set to an empty string and the view
            // stays visible.
            String timeOrDistanceText = "";

            // A time duration takes priority over a distance; it is shown as a partitioned time in
            // the interval's own time unit.
            if (timeDuration.isPresent()) {
                timeOrDistanceText = new Time(timeDuration.get(), subInterval.getTimeUnits()).asPartitionedTime().toString();
            } else if (distanceDuration.isPresent()) {
                Distance distance = new Distance(distanceDuration.get(), subInterval.getDistanceUnits());
                // The distance is printed in the unit chosen by selectBestDisplayUnit, so short
                // distances appear in meters.
                timeOrDistanceText = distance.toString(selectBestDisplayUnit(subInterval, isMetric),
                                            2,
                                            2,
                                            context);
            }

            subIntervalViewHolderBinding.subIntervalQuantity.setText(timeOrDistanceText);

            return subIntervalViewHolderBinding.getRoot();
        }

        /**
         * isFirstElement and isLastElement come from the adapter position and only control the
         * timeline lines.
         */
        void bind(@NonNull IntervalSet intervalSet, Boolean isFirstElement, Boolean isLastElement) {
            Context context = this.itemView.getContext();
            int reps = intervalSet.getRepetitions();
            // A set repeated more than once gets a badge, and the guideline moves to 80 percent of
            // the width to make room for it; 4 reps builds the count string from "4". The badge
            // always uses workoutColorId, never the set's own color.
            if (reps > 1) {
                binding.intervalWorkoutSubIntervalGuideline.setGuidelinePercent(0.8f);
                binding.subIntervalRepetitionCount.setText(context.getString(R.string.subInterval_rep_count_indicator, String.valueOf(intervalSet.getRepetitions())));
                binding.subIntervalRepetitionCount.setVisibility(View.VISIBLE);
                binding.subIntervalRepetitionCountBg.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), workoutColorId, context.getTheme()));
                binding.subIntervalRepetitionCountBg.setVisibility(View.VISIBLE);
            } else {
                // A single set resets the guideline to full width and hides the badge, because a
                // recycled holder may still show the badge of an earlier set.
                binding.intervalWorkoutSubIntervalGuideline.setGuidelinePercent(1.0f);
                binding.subIntervalRepetitionCount.setVisibility(View.GONE);
                binding.subIntervalRepetitionCountBg.setVisibility(View.GONE);
            }

            Optional<StringResource> setTitle = intervalSet.getTitle();
            if (setTitle.isPresent()) {
                binding.intervalWorkoutSetTitle.setText(setTitle.get().getValue(context));
                binding.intervalWorkoutSetTitleLayout.setVisibility(View.VISIBLE);
            } else {
                binding.intervalWorkoutSetTitleLayout.setVisibility(View.GONE);
            }

            // Hides the connecting line above the first row and below the last. INVISIBLE keeps
            // the line's space, so the rows still line up.
            binding.intervalWorkoutTopLine.setVisibility(isFirstElement ? View.INVISIBLE : View.VISIBLE);
            binding.intervalWorkoutBottomLine.setVisibility(isLastElement ? View.INVISIBLE : View.VISIBLE);

            // index -1 appends each view at the end of the container
            binding.intervalWorkoutSubIntervalContainer.removeAllViews();
            // The container is cleared first because holders are recycled; otherwise sub-intervals
            // from the previous binding would pile up. Each sub-interval is followed by a divider.
            for (DisplayableInterval displayableInterval: intervalSet.getSubIntervals()) {
                View subintervalView = getSubIntervalView(context, intervalSet, displayableInterval);
                binding.intervalWorkoutSubIntervalContainer.addView(subintervalView, -1);
                binding.intervalWorkoutSubIntervalContainer.addView(getDivider(context), -1);
            }

            //remove last divider
            ViewGroup container = binding.intervalWorkoutSubIntervalContainer;
            // Removes the trailing divider so dividers sit only between sub-intervals: three
            // sub-intervals add six views, and five remain.
            container.removeViewAt(container.getChildCount() - 1);
        }
    }

    /**
     * Both ids are color resource ids. workoutColorId colors work sets and repetition badges, and
     * warmupAndCooldownColorId colors warm-up and cool-down sets; each applies only when a set has
     * no color of its own.
     */
    public WorkoutDetailAdapter(List<IntervalSet> workoutIntervals,
                                boolean isMetric,
                                int workoutColorId,
                                int warmupAndCooldownColorId) {
        this.workoutIntervals = workoutIntervals;
        this.warmupAndCooldownColorId = warmupAndCooldownColorId;
        this.isMetric = isMetric;
        this.workoutColorId = workoutColorId;
    }

    /**
     * Builds a full-width spacer whose height is the DP_4 dimension in pixels. No background is
     * set on it, so it shows as a gap.
     */
    private View getDivider(final Context context) {
        int height = context.getResources().getDimensionPixelSize(R.dimen.DP_4);
        View divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        divider.setLayoutParams(dividerParams);

        return divider;
    }

    /**
     * FROM_HTML_MODE_LEGACY is Html's legacy parsing mode, in which block-level elements are
     * separated by blank lines.
     */
    private Spanned getStyledText(@NonNull String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Calls get() on the distance duration without a check, so it needs a present distance; the
     * adapter reaches it only in the distance branch. Short distances are shown in meters whatever
     * the unit setting, and otherwise the user's unit system decides.
     */
    static DistanceUnits selectBestDisplayUnit(DisplayableInterval interval, boolean isMetric) {
        Distance distance = new Distance(interval.getDistanceDuration().get(), interval.getDistanceUnits());
        DistanceUnits displayUnits;
        // A kilometer distance under 1000 m switches to meters, so 0.4 km shows as 400 meters.
        if (interval.getDistanceUnits() == DistanceUnits.KILOMETERS && distance.getDistanceMagnitude(DistanceUnits.METERS) < 1000.0) {
            displayUnits = DistanceUnits.METERS;
        } else if (interval.getDistanceUnits() == DistanceUnits.MILES && distance.getDistanceMagnitude(DistanceUnits.MILES) < 1.0) {
            displayUnits = DistanceUnits.METERS;
        } else if (isMetric) {
            displayUnits = DistanceUnits.KILOMETERS;
        } else  {
            displayUnits = DistanceUnits.MILES;
        }
        return displayUnits;
    }

    @Override
    public int getItemCount() {
        return workoutIntervals.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WorkoutViewHolder holder, int position) {
        // Passes whether this position is the first or the last, so the row can hide its outer
        // timeline lines; the only item of a one-item list is both.
        holder.bind(workoutIntervals.get(position), (position == 0 ? true : false), position == (workoutIntervals.size() - 1));
    }

    @NonNull
    @Override
    public WorkoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the item view
        // itself.
        IntervalWorkoutViewHolderBinding view = IntervalWorkoutViewHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new WorkoutViewHolder(view);
    }
}
