/*
 * Shows the intervals of a workout as a vertical list in a RecyclerView, with one row per interval
 * set. Each row is built by the view holder. It shows a repetition badge and an optional set
 * title, and it shows or hides the connector lines by the row's position. It then rebuilds a
 * container of sub-interval views, with spacer dividers between them. Each sub-interval view shows
 * a color, a title, a target pace and a time or distance. Units follow the metric flag and the two
 * color resource ids given to the adapter.
 */
package com.ixmevel.callevel.paceAcademy;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.IntervalWorkoutViewHolderBinding;
import com.ixmevel.callevel.pro.databinding.SubintervalViewHolderBinding;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.PaceUtils;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;

import java.util.List;

/**
 * <p> Recycler view Adapter for viewing the individual intervals in a workout.
 */

public class WorkoutDetailAdapter extends RecyclerView.Adapter<WorkoutDetailAdapter.WorkoutViewHolder> {
    /**
     * One row per element, in list order, and the adapter reads positions and the count straight
     * from this list.
     */
    private List<IntervalSet> workoutIntervals;
    private boolean isMetric;
    /**
     * Color resource for non-warmup sets that have no color of their own. It also fills the
     * repetition badge background.
     */
    private int workoutColorId;
    // Used for warmup and cooldown sets that don't have a color specified
    private int warmupAndCooldownColorId;

    /**
     * Pace values are converted per minute and then wrapped as minute-based Time values for
     * display.
     */
    private static final Time.TimeUnits DEFAULT_DISAPLY_TIME_UNITS = Time.TimeUnits.MINUTES;

    public WorkoutDetailAdapter(List<IntervalSet> workoutIntervals,boolean isMetric, @ColorRes int workoutColorId,@ColorRes int warmupAndCooldownColorId) {
        this.workoutIntervals = workoutIntervals;
        this.warmupAndCooldownColorId = warmupAndCooldownColorId;
        this.isMetric = isMetric;
        this.workoutColorId = workoutColorId;
    }

    @Override
    @NonNull
    public WorkoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IntervalWorkoutViewHolderBinding viewBinding = IntervalWorkoutViewHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new WorkoutViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkoutViewHolder holder, int position) {
        // The first row hides its top connector line and the last row hides its bottom one, so the
        // timeline does not run past the ends. A single-item list hides both.
        holder.bind(workoutIntervals.get(position), (position == 0), (position == workoutIntervals.size() - 1));
    }

    @Override
    public int getItemCount() {
        return workoutIntervals.size();
    }

    /**
     * Picks the unit used to display the distance of a sub-interval.
     */

    static Distance.DistanceUnits selectBestDisplayUnit(final DisplayableInterval displayableInterval, boolean isMetric) {
        final Distance distance = new Distance(displayableInterval.getDistanceDuration().get(), displayableInterval.getDistanceUnits());
        // If less than one kilometer, we should be showing meters
        if ((displayableInterval.getDistanceUnits() == Distance.DistanceUnits.KILOMETERS) &&
                (distance.getDistanceMagnitude(Distance.DistanceUnits.METERS) < 1000.0)) {
            return Distance.DistanceUnits.METERS;
        }
        if ((displayableInterval.getDistanceUnits() == Distance.DistanceUnits.MILES) &&
                (distance.getDistanceMagnitude(Distance.DistanceUnits.MILES) < 1)) {
            return Distance.DistanceUnits.METERS;
        }
        return (!isMetric) ? Distance.DistanceUnits.MILES : Distance.DistanceUnits.KILOMETERS;
    }

    class WorkoutViewHolder extends RecyclerView.ViewHolder {
        private IntervalWorkoutViewHolderBinding binding;
        WorkoutViewHolder(@NonNull IntervalWorkoutViewHolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The holder is recycled across positions. Every visibility, guideline and child view it
         * touches is therefore set on both branches or cleared first, so no state carries over
         * from the previous set.
         */
        void bind(IntervalSet intervalSet, Boolean isFirstItem, Boolean isLastItem) {
            Context itemContext = itemView.getContext();

            // A badge shows only for more than one repetition. The guideline moves to 80% to leave
            // room for it, and 1.0 gives the full width back.
            if (intervalSet.getRepetitions() > 1) {
                // There's a repetition count indicator.  Widen the gutter for the ticker.
                binding.intervalWorkoutSubIntervalGuideline.setGuidelinePercent(0.80f);
                binding.subIntervalRepetitionCount.setText(itemContext.getString(R.string.subInterval_rep_count_indicator, String.valueOf(intervalSet.getRepetitions())));
                binding.subIntervalRepetitionCount.setVisibility(View.VISIBLE);
                binding.subIntervalRepetitionCountBg.setBackgroundColor(ResourcesCompat.getColor(itemContext.getResources(), workoutColorId, itemContext.getTheme()));
                binding.subIntervalRepetitionCountBg.setVisibility(View.VISIBLE);
            } else {
                binding.intervalWorkoutSubIntervalGuideline.setGuidelinePercent(1.0f);
                binding.subIntervalRepetitionCount.setVisibility(View.GONE);
                binding.subIntervalRepetitionCountBg.setVisibility(View.GONE);
            }

            Optional<StringResource> setTitle = intervalSet.getTitle();
            if (setTitle.isPresent()) {
                binding.intervalWorkoutSetTitle.setText(setTitle.get().getValue(itemContext));
                binding.intervalWorkoutSetTitleLayout.setVisibility(View.VISIBLE);
            } else {
                binding.intervalWorkoutSetTitleLayout.setVisibility(View.GONE);
            }

            binding.intervalWorkoutTopLine.setVisibility(isFirstItem ? View.INVISIBLE : View.VISIBLE);
            binding.intervalWorkoutBottomLine.setVisibility(isLastItem ? View.INVISIBLE : View.VISIBLE);

            // Clears sub-interval views left by an earlier bind before new ones are added.
            binding.intervalWorkoutSubIntervalContainer.removeAllViews();
            for (DisplayableInterval subInterval : intervalSet.getSubIntervals()) {
                View subIntervalView = getSubIntervalView(itemContext, intervalSet, subInterval);
                binding.intervalWorkoutSubIntervalContainer.addView(subIntervalView, ViewGroup.LayoutParams.MATCH_PARENT);
                // A divider follows every sub-interval, so the last child is always a divider. The
                // next step removes it, which leaves dividers only between sub-intervals.
                binding.intervalWorkoutSubIntervalContainer.addView(getDivider(itemContext), ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Remove extra divider at end.
            binding.intervalWorkoutSubIntervalContainer.removeViewAt(binding.intervalWorkoutSubIntervalContainer.getChildCount() - 1);
        }

        /**
         * Inflates a fresh binding each time. A view hidden with GONE here therefore never needs
         * to be made visible again.
         */
        private View getSubIntervalView(Context context, IntervalSet intervalSet, DisplayableInterval subInterval) {
            SubintervalViewHolderBinding subIntervalBinding = SubintervalViewHolderBinding.inflate(LayoutInflater.from(context), binding.intervalWorkoutSubIntervalContainer, false);
            CharSequence targetPaceString = "";
            Optional<StringResource> title = subInterval.getTitle();
            Optional<Double> targetPace = subInterval.getTargetPace();
            Optional<Double> upperTargetPace = subInterval.getSlowerTargetPace();
            Optional<Double> timeDuration = subInterval.getTimeDuration();
            Optional<Double> distanceDuration = subInterval.getDistanceDuration();

            // A set's own background color wins. Otherwise warmup and cooldown sets use the warmup
            // color and all other sets use the workout color.
            if (intervalSet.isWarmupOrCooldown()) {
                @ColorRes
                int colorId = (intervalSet.getBackgroundColorResId().isPresent()) ? intervalSet.getBackgroundColorResId().get() : warmupAndCooldownColorId;
                subIntervalBinding.subIntervalViewgroupBg.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), colorId, context.getTheme()));
            } else {
                @ColorRes
                int colorId = (intervalSet.getBackgroundColorResId().isPresent()) ? intervalSet.getBackgroundColorResId().get() : workoutColorId;
                subIntervalBinding.subIntervalViewgroupBg.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), colorId, context.getTheme()));
            }

            if (title.isPresent()) {
                subIntervalBinding.subIntervalTitle.setText(TextUtils.capitalizeFirstChar(title.get().getValue(context)));
            } else {
                subIntervalBinding.subIntervalTitle.setVisibility(View.GONE);
            }

            // Ready-made pace text is used as it is and is not run through HTML styling. Only a
            // numeric target pace is formatted and styled.
            if (subInterval.getTargetPaceText().isPresent()) {
                targetPaceString = subInterval.getTargetPaceText().get();
            } else if (targetPace.isPresent()) {
                // Pace units follow the metric flag alone, unlike quantities, which go through
                // selectBestDisplayUnit.
                Distance.DistanceUnits displayDistanceUnits = isMetric ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;

                double targetPaceInSeconds = PaceUtils.fromSecondsPerMeter(targetPace.get(), displayDistanceUnits, DEFAULT_DISAPLY_TIME_UNITS);

                // With a slower bound present, the range string gets the pace from the main target
                // first and the slower pace second, then the per-km or per-mile label.
                if (upperTargetPace.isPresent()) {
                    double upperTargetPaceInSeconds = PaceUtils.fromSecondsPerMeter(upperTargetPace.get(), displayDistanceUnits, DEFAULT_DISAPLY_TIME_UNITS);
                    String lowerTimeInMinutes = new Time(upperTargetPaceInSeconds, Time.TimeUnits.MINUTES).toString();
                    String upperTimeInMinutes = new Time(targetPaceInSeconds, Time.TimeUnits.MINUTES).toString();

                    targetPaceString = isMetric ? context.getString(R.string.subInterval_target_pace_range, upperTimeInMinutes, lowerTimeInMinutes, context.getString(R.string.global_min_per_km)) :
                            context.getString(R.string.subInterval_target_pace_range, upperTimeInMinutes, lowerTimeInMinutes, context.getString(R.string.global_min_per_mi));

                } else {
                    String timeInMinutes = new Time(targetPaceInSeconds, Time.TimeUnits.MINUTES).toString();
                    targetPaceString = isMetric ? context.getString(R.string.subInterval_target_pace, timeInMinutes, context.getString(R.string.global_min_per_km)) :
                            context.getString(R.string.subInterval_target_pace, timeInMinutes, context.getString(R.string.global_min_per_mi)) ;
                }
                // Formatted pace strings may carry HTML markup from the string resources, so they
                // are parsed into styled spans.
                targetPaceString = getStyledText(targetPaceString.toString());
            }
            // When there is no ready text and no numeric pace, the string stays empty and the pace
            // view is hidden.
            if (!android.text.TextUtils.isEmpty(targetPaceString)) {
                subIntervalBinding.subIntervalTargetPace.setText(targetPaceString);
            } else {
                subIntervalBinding.subIntervalTargetPace.setVisibility(View.GONE);
            }

            String quantityString = "";
            // A time duration takes precedence over a distance. If neither is present, the
            // quantity text is set to empty.
            if (timeDuration.isPresent()) {
                quantityString = new Time(timeDuration.get(), subInterval.getTimeUnits()).asPartitionedTime().toString();
            } else if (distanceDuration.isPresent()) {
                Distance distance = new Distance(distanceDuration.get(), subInterval.getDistanceUnits());
                // The distance is converted into the unit chosen by selectBestDisplayUnit, for
                // example meters for 0.8 km.
                Distance.DistanceUnits displayUnits = selectBestDisplayUnit(subInterval, isMetric);
                quantityString = distance.toString(displayUnits, 2, 2, context);
            }
            subIntervalBinding.subIntervalQuantity.setText(quantityString);
            return subIntervalBinding.getRoot();
        }
    }

    /**
     * From a CharSequence that has HTML markup, return a representation that Android classes know what to do with.
     */
    private Spanned getStyledText(String spannableText) {
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY. This overload of fromHtml needs API level 24 or
        // higher.
        return Html.fromHtml(spannableText, 0);
    }

    /**
     * Return a dynamically created divider that can be interposed in a LinearLayout.
     */
    private View getDivider(Context context) {
        // The divider is a plain view with no background set here. It acts as a gap of the small
        // spacing dimension, at full width.
        int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.spacing_extra_small);
        View dividerView = new View(context);
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
        return dividerView;
    }
}
