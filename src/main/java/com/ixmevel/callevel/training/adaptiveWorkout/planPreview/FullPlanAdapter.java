/*
 * Builds the flat row list a RecyclerView shows for an adaptive plan: one header per phase and,
 * when that phase is expanded, its description row followed by its workouts. Expansion state lives
 * in a map keyed by phase code; tapping a header flips that entry and rebuilds the list, and
 * DiffUtil dispatches only the inserted, removed or changed rows. View type 0 inflates a header, 1
 * a description and any other value a workout row. Workout clicks go to a weakly held listener,
 * and preview mode disables them. The constructor calls updateList, so the list is ready before
 * first display.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.planPreview;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.pro.databinding.AdaptivePhaseDescriptionItemBinding;
import com.ixmevel.callevel.pro.databinding.AdaptivePhasePreviewItemBinding;
import com.ixmevel.callevel.pro.databinding.AdaptiveWorkoutPreviewItemBinding;
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutUtils;
import com.ixmevel.callevel.training.adaptiveWorkout.details.IAdaptiveWorkoutUtils;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview.AdaptivePlanItem;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Creates a list of all the phases and workouts in an Adaptive Workout Plan. Phases can be expanded or collapsed
 * to show/hide the workouts in that phase.
 */
public class FullPlanAdapter extends RecyclerView.Adapter<FullPlanAdapter.PlanPreviewViewHolder> {
    /**
     * Keeps description ids distinct from phase ids so DiffUtil never treats a phase and its
     * description as the same item; a phase with display id "p1" gets a description id of
     * "description_p1".
     */
    private static final String PREFIX_PHASE_DESCRIPTION_ID = "description_";

    /**
     * Rows currently shown, in display order; rebuilt by updateDisplayedItems and read by
     * getItemCount, getItemViewType and onBindViewHolder.
     */
    private final List<AdaptivePlanItem> displayedPlanItems = new ArrayList<>();
    private List<AdaptivePlanPhase> phases = new ArrayList<>();
    /**
     * Keyed by phase code, not display id; a phase with no entry counts as collapsed.
     */
    private Map<String, Boolean> expandedPhases = new HashMap<>();
    /**
     * Keyed by the prefixed display id; entries are added or replaced on each updateList but never
     * removed.
     */
    private final Map<String, AdaptivePhaseDescription> phaseDescriptions = new HashMap<>();

    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks
     * are silently dropped.
     */
    private final WeakReference<AdaptivePlanClickListener> callback;
    /**
     * When true, workout rows are disabled and their edit controls are left untouched.
     */
    private final boolean isPlanPreview;
    private final boolean is24HourFormat;
    private final Locale systemLocale;
    private final UserSettings userSettings;

    public FullPlanAdapter(List<AdaptivePlanPhase> phases, AdaptivePlanClickListener callback, boolean isPlanPreview, UserSettings userSettings, LocaleProvider localeProvider, boolean is24HourFormat) {
        this.callback = new WeakReference<>(callback);
        this.isPlanPreview = isPlanPreview;
        this.userSettings = userSettings;
        this.systemLocale = localeProvider.getSystemLocale();
        this.is24HourFormat = is24HourFormat;

        // Passing true starts every phase collapsed, so the first display shows only phase
        // headers.
        updateList(phases, true);
    }

    public interface AdaptivePlanClickListener {
        void onWorkoutClicked(AdaptiveWorkout workout);
        void onWorkoutUpdateDateClicked(AdaptiveWorkout workout);
        void onWorkoutUpdateTimeClicked(AdaptiveWorkout workout);
    }

    /**
     * Header rows keep their ids, so the diff leaves them in place and only inserts or removes the
     * description and workout rows beneath the toggled phase.
     */
    private void expandPhaseClicked(AdaptivePlanPhase phase) {
        expandedPhases.put(phase.getPhaseCode(), !isExpanded(phase));
        updateDisplayedItems();
    }

    private void initExpanded() {
        // Cleared first so codes from a previous phase list do not linger as stale entries.
        expandedPhases.clear();
        for(AdaptivePlanPhase phase : phases) {
            expandedPhases.put(phase.getPhaseCode(), false);
        }
    }

    /**
     * Runs on every updateList, so changed description text replaces the old entry under the same
     * id.
     */
    private void initPhaseDescriptionMap(){
        for(AdaptivePlanPhase phase : phases){
            String id = phaseDescriptionIdFrom(phase.getDisplayId());
            phaseDescriptions.put(id, new AdaptivePhaseDescription(id, phase.getPhaseDescription()));
        }
    }

    private boolean isExpanded(AdaptivePlanPhase phase) {
        String phaseCode = phase.getPhaseCode();
        // The containsKey check avoids unboxing a null for a phase missing from the map, for
        // example one absent from a restored map.
        if(expandedPhases.containsKey(phaseCode)) {
            return expandedPhases.get(phaseCode);
        }
        return false;
    }

    // Create a class that calculates differences between our current displayed list and the list used
    // to update. This will be used by the DiffUtils library to update only the views that have changed.
    private static class MyDiffCallback extends DiffUtil.Callback {
        private final List<AdaptivePlanItem> oldItems;
        private final List<AdaptivePlanItem> newItems;

        MyDiffCallback(List<AdaptivePlanItem> oldItems, List<AdaptivePlanItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the display id, which is why description rows need their prefixed id.
            return oldItems.get(oldItemPosition).getDisplayId().equals(newItems.get(newItemPosition).getDisplayId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Uses each item class's equals; AdaptivePhaseDescription defines none, so for it this
            // compares references and the same map entry counts as unchanged.
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }
    }

    private static String phaseDescriptionIdFrom(String phaseId){
        return PREFIX_PHASE_DESCRIPTION_ID + phaseId;
    }


    // Calculate the new list of items based on the current expanded phases and update it within the
    // base recycler adapter. This will only change/update the UI between the previous list and the
    // currently updated list.
    private void updateDisplayedItems() {
        // Snapshot taken before clearing, since the diff needs the previous contents after
        // displayedPlanItems is refilled.
        List<AdaptivePlanItem> oldItems = new ArrayList<>(displayedPlanItems);
        displayedPlanItems.clear();

        for(AdaptivePlanPhase phase : phases) {
            displayedPlanItems.add(phase);
            if(isExpanded(phase)) { // Only set workout visible within the phase if it's expanded
                // The description row sits directly under its header and before the workouts.
                displayedPlanItems.add(phaseDescriptions.get(phaseDescriptionIdFrom(phase.getDisplayId())));
                displayedPlanItems.addAll(phase.getWorkouts());
            }
        }

        // Create a diffUtils object to compare the old and newly updated list to specifically change the views that changed.
        MyDiffCallback diffCallback = new MyDiffCallback(oldItems, displayedPlanItems);
        // The diff runs on the calling thread; dispatchUpdatesTo then sends the matching insert,
        // remove, move and change notifications for the list already replaced above.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        diffResult.dispatchUpdatesTo(this);
    }

    public HashMap<String, Boolean> getExpandedPhases() {
        // The cast holds while the map is a HashMap, as both the field initializer and
        // restoreFromSavedInstanceState supply.
        return  (HashMap<String, Boolean>)expandedPhases;
    }

    @Override
    public int getItemCount() {
        return displayedPlanItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself and must match the cases in onCreateViewHolder.
        return displayedPlanItems.get(position).getItemType();
    }

    @Override
    public PlanPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // AdaptivePhaseDescription returns 1, so it gets the description layout; every type other
        // than 0 or 1 falls through to a workout row.
        switch (viewType) {
            case 0:
                return new PhaseHeaderViewHolder(AdaptivePhasePreviewItemBinding.inflate(inflater, parent, false));
            case 1:
                return new PhaseDetailsViewHolder(AdaptivePhaseDescriptionItemBinding.inflate(inflater, parent, false));
            default:
                return new WorkoutViewHolder(AdaptiveWorkoutPreviewItemBinding.inflate(inflater, parent, false), userSettings);
        }
    }

    @Override
    public void onBindViewHolder(PlanPreviewViewHolder holder, int position) {
        holder.bindItem(displayedPlanItems.get(position));
    }

    public void restoreFromSavedInstanceState(List<AdaptivePlanPhase> phases, HashMap<String, Boolean> expandedPhases) {
        // The restored map is used as-is rather than reset, so phases open before saving stay open
        // and codes missing from it show collapsed.
        this.expandedPhases = expandedPhases;
        updateList(phases, false);
    }

    /**
     * With needsInitExpanded false the current expansion map is kept, so refreshing the data keeps
     * open phases open.
     */
    public void updateList(List<AdaptivePlanPhase> phases, boolean needsInitExpanded) {
        this.phases = phases;

        if(needsInitExpanded) {
            initExpanded();
        }

        initPhaseDescriptionMap();
        updateDisplayedItems();
    }

    public void updateWorkout(AdaptiveWorkout workout) {
        // The phase lists are updated too, so later rebuilds keep the new workout. Only displayed
        // rows are rebound. Only the first row with a matching uuid is replaced, and nothing
        // happens if none matches.
        for (AdaptivePlanPhase phase : phases) {
            List<AdaptiveWorkout> workouts = phase.getWorkouts();
            for (int j = 0; j < workouts.size(); j++) {
                if (workouts.get(j).getWorkoutUuid().equals(workout.getWorkoutUuid())) {
                    workouts.set(j, workout);
                    break;
                }
            }
        }
        // Replaces the row in place and notifies only that position, skipping a full diff; returns
        // after the first match.
        for (int i = 0; i < displayedPlanItems.size(); i++) {
            if (displayedPlanItems.get(i) instanceof AdaptiveWorkout) {
                if (((AdaptiveWorkout) displayedPlanItems.get(i)).getWorkoutUuid().equals(workout.getWorkoutUuid())) {
                    displayedPlanItems.remove(i);
                    displayedPlanItems.add(i, workout);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    abstract static class PlanPreviewViewHolder extends RecyclerView.ViewHolder {
        PlanPreviewViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bindItem(AdaptivePlanItem item);
    }

    class PhaseHeaderViewHolder extends PlanPreviewViewHolder {
        private final AdaptivePhasePreviewItemBinding binding;
        private AdaptivePlanPhase phase;

        PhaseHeaderViewHolder(AdaptivePhasePreviewItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Passing true (expanded) makes the divider INVISIBLE, which keeps its layout space so the
         * header height does not jump; the delayed transition animates the change.
         */
        private void setDividerVisibility(boolean visible){
            TransitionManager.beginDelayedTransition(binding.phaseContainer);
            binding.divider.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }

        private void setExpandArrow(boolean visible) {
            // Up arrow while expanded, down arrow while collapsed.
            int imageResId = visible ? R.drawable.ic_icon_32_up_arrow : R.drawable.ic_icon_32_down_arrow;
            binding.expandWorkoutsButton.setImageResource(imageResId);
        }

        @Override
        void bindItem(AdaptivePlanItem item) {
            phase = (AdaptivePlanPhase)item;
            binding.phaseName.setText(phase.getPhaseName());

            Resources res = itemView.getResources();
            // Each half picks its plural form from its own count: 4 weeks and 12 runs give the
            // weeks string for 4, a slash, then the workouts string for 12.
            String phaseText = res.getQuantityString(R.plurals.planSignup_weeks, phase.getTotalWeeks(), phase.getTotalWeeks()) + "/" + res.getQuantityString(R.plurals.planSignup_workouts, phase.getTotalRuns(), phase.getTotalRuns());
            binding.phaseTotals.setText(phaseText);

            boolean isExpanded = isExpanded(phase);
            setExpandArrow(isExpanded);
            setDividerVisibility(isExpanded);

            // Set on every bind because holders are recycled; phaseClick reads the phase field
            // assigned above.
            binding.phaseContainer.setOnClickListener(view -> phaseClick());
        }

        /**
         * Updates arrow and divider on this holder right away instead of relying on a rebind,
         * which the diff only triggers if the phase's contents compare unequal.
         */
        void phaseClick() {
            expandPhaseClicked(phase);
            boolean isExpanded = isExpanded(phase);
            setExpandArrow(isExpanded);
            setDividerVisibility(isExpanded);
        }
    }

    class WorkoutViewHolder extends PlanPreviewViewHolder {
        private final AdaptiveWorkoutPreviewItemBinding binding;
        private AdaptiveWorkout workout;
        private final UserSettings userSettings;

        WorkoutViewHolder(AdaptiveWorkoutPreviewItemBinding binding, UserSettings userSettings) {
            super(binding.getRoot());
            this.binding = binding;
            this.userSettings = userSettings;
        }

        @Override
        void bindItem(AdaptivePlanItem planItem) {
            Context context = binding.workoutPaceDescription.getContext();

            workout = (AdaptiveWorkout)planItem;

            binding.workoutTitle.setText(workout.getSummaryTitle());
            // Read on every bind with metric as the default, so a units change shows on the next
            // rebind.
            boolean isMetric = userSettings.getBoolean("units", true);
            AdaptiveWorkoutUtils workoutUtils = AdaptiveWorkoutUtils.newInstance(context);
            binding.workoutSubtitle.setText(workoutUtils.getWorkoutDistanceFormattedTitle(context, workout, isMetric));
            binding.workoutDate.setText(DateTimeUtils.formatToMonthDay(workout.getDateScheduled().getTime(), systemLocale));
            // Uses a different AdaptiveWorkoutUtils class, named in full, whose static method
            // builds the pace description.
            binding.workoutPaceDescription.setText(com.ixmevel.callevel.util.AdaptiveWorkoutUtils.getWorkoutDescriptionString(context, workout, isMetric));

            // isPlanPreview is fixed per adapter, so all holders of one adapter always take the
            // same branch.
            if(isPlanPreview) {
                binding.workoutItemContainer.setEnabled(false);
            } else {
                binding.workoutItemContainer.setEnabled(true);
                binding.workoutItemContainer.setOnClickListener(v -> workoutClicked());

                binding.editWorkoutContainer.setVisibility(View.VISIBLE);
                // Short date in the JVM default locale via DateFormat, while the other dates here
                // use systemLocale.
                binding.workoutDateText.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(workout.getDateScheduled()));
                if(workout.isTimeSet()) {
                    binding.workoutTimeText.setText(DateTimeUtils.formatTime(workout.getDateScheduled(), systemLocale));
                } else {
                    // Without a set time, a prompt string is shown in place of the time.
                    binding.workoutTimeText.setText(R.string.rxWorkouts_set_time);
                }

                // Both branches set both visibilities because a recycled holder may carry the
                // state of a row of the other kind.
                if(workout.isComplete()) {
                    binding.workoutCompletionStatus.setVisibility(View.VISIBLE);
                    binding.editWorkoutContainer.setVisibility(View.GONE);
                } else {
                    binding.workoutCompletionStatus.setVisibility(View.INVISIBLE);
                    binding.editWorkoutContainer.setVisibility(View.VISIBLE);

                    // Listeners are only attached for incomplete workouts; a holder recycled from
                    // an incomplete row keeps them, but its edit container is hidden.
                    binding.workoutDateContainer.setOnClickListener(v -> workoutUpdateDateClicked());

                    binding.workoutTimeContainer.setOnClickListener(v -> workoutUpdateTimeClicked());
                }
            }
        }

        void workoutClicked() {
            // The listener is resolved at click time and receives the workout bound most recently
            // to this holder.
            AdaptivePlanClickListener listener = callback.get();
            if(listener != null) {
                listener.onWorkoutClicked(workout);
            }
        }

        void workoutUpdateDateClicked() {
            AdaptivePlanClickListener listener = callback.get();
            if(listener != null) {
                listener.onWorkoutUpdateDateClicked(workout);
            }
        }

        void workoutUpdateTimeClicked() {
            AdaptivePlanClickListener listener = callback.get();
            if(listener != null) {
                listener.onWorkoutUpdateTimeClicked(workout);
            }
        }
    }

    /**
     * Static because it needs no adapter state, unlike the other holders, which read adapter
     * fields and methods.
     */
    static class PhaseDetailsViewHolder extends PlanPreviewViewHolder{
        private final AdaptivePhaseDescriptionItemBinding binding;

        PhaseDetailsViewHolder(AdaptivePhaseDescriptionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void bindItem(AdaptivePlanItem item) {
            AdaptivePhaseDescription phaseDescription = (AdaptivePhaseDescription)item;
            binding.phaseDescriptionText.setText(phaseDescription.phaseDescription);
        }
    }
}
