/*
 * Shows a fixed list of four race distances and, when one is tapped, opens the training plan list
 * filtered to that distance. The adapter is set in onCreateView before the base class builds the
 * view. Each row it draws carries a Pair tag holding the analytics source value and the plan type
 * filter for its goal. The shared click listener reads that tag back from the tapped row and sends
 * both halves as intent extras, so the Pair types set in getView and cast in onClick must stay the
 * same.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.eventlogging.localytics.TrainingEvents;
import com.google.common.base.Optional;

import java.io.Serializable;

public class RaceTypeListFragment extends BaseListFragment {

    /**
     * Row order on screen follows this array; RaceGoalAdapter reads it by position and getView
     * maps each of these four goals to its own tag.
     */
    private Goal[] raceGoals = {Goal.DIST_5K, Goal.DIST_10K, Goal.HALF_MARATHON, Goal.MARATHON};
    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Training Plan Type View");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new adapter wrapping the same goal array is set every time the view is recreated.
        setListAdapter(new RaceGoalAdapter(raceGoals));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is written in RaceGoalAdapter.getView: first is the analytics source
            // attribute, second is the plan type filter.
            Pair<TrainingEvents.AttributeValues, TrainingPlanType.OnboardingTypes> value = (Pair<TrainingEvents.AttributeValues, TrainingPlanType.OnboardingTypes>) v
                    .getTag();
            Intent trainingPlanIntent = new Intent(getActivity(), TrainingPlanListActivity.class);
            // The source extra is named by the attribute key's string value, and both enum values
            // are put in as Serializable.
            trainingPlanIntent.putExtra(TrainingEvents.AttributeKeys.SOURCE.getValue(), (Serializable) value.first);
            trainingPlanIntent.putExtra("training_plan_type_filter", (Serializable) value.second);
            startActivity(trainingPlanIntent);

        }
    };

    /**
     * Simple adapter for holding the Goal items
     *
     */
    protected class RaceGoalAdapter implements ListAdapter {

        /**
         * Nothing replaces or edits this array after construction, so the empty observer hooks
         * below never need to report changes.
         */
        private Goal[] goals;

        public RaceGoalAdapter(Goal[] goals) {
            this.goals = goals;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // unused
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // unused
        }

        @Override
        public int getCount() {
            return goals.length;
        }

        @Override
        public Object getItem(int position) {
            return goals[position];
        }

        @Override
        public long getItemId(int position) {
            // The large icon resource id doubles as the row id; hasStableIds returns false, so the
            // list does not rely on these ids staying the same across changes.
            return goals[position].getLargeIconID();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SingleLineCell cell;
            // Padding is read on every call but only applied when a new cell is built; recycled
            // cells already carry it.
            int padding = getResources().getDimensionPixelSize(R.dimen.activity_padding);

            if (convertView == null) {
                cell = SingleLineCell.getInstanceWithLeftIcon(getActivity());
                cell.setPadding(padding, 0, padding, 0);
            } else {
                cell = (SingleLineCell) convertView;
            }
            Goal goal = (Goal) getItem(position);
            cell.setLeftText(goal.getLabel(getActivity()));
            cell.setLeftIcon(getResources().getDrawable(goal.getSmallIconID()));

            // Maps the goal to its tag pair; for example DIST_10K gives (TEN_KM, TEN_K), which the
            // click listener turns into the source and filter extras.
            Goal itemGoal = (Goal) getItem(position);
            if (itemGoal == Goal.DIST_5K) {
                cell.setTag(new Pair<TrainingEvents.AttributeValues, TrainingPlanType.OnboardingTypes>(TrainingEvents.AttributeValues.FIVE_KM,
                        TrainingPlanType.OnboardingTypes.FIVE_K));
            } else if (itemGoal == Goal.DIST_10K) {
                cell.setTag(new Pair<TrainingEvents.AttributeValues, TrainingPlanType.OnboardingTypes>(TrainingEvents.AttributeValues.TEN_KM,
                        TrainingPlanType.OnboardingTypes.TEN_K));
            } else if (itemGoal == Goal.HALF_MARATHON) {
                cell.setTag(new Pair<TrainingEvents.AttributeValues, TrainingPlanType.OnboardingTypes>(TrainingEvents.AttributeValues.HALF_MARATHON,
                        TrainingPlanType.OnboardingTypes.HALF_MARATHON));
            } else if (itemGoal == Goal.MARATHON) {
                cell.setTag(new Pair<TrainingEvents.AttributeValues, TrainingPlanType.OnboardingTypes>(TrainingEvents.AttributeValues.MARATHON,
                        TrainingPlanType.OnboardingTypes.MARATHON));
            }

            // Every row shares the one fragment-level listener, so a row is told apart only by its
            // tag.
            cell.setOnClickListener(clickListener);
            return cell;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty whatever the goal count is.
            return false;
        }
    }

}
