/*
 * Shows a single clickable card for a person's primary goal, built in code and redrawn on each
 * state change. setLayoutState picks which of three layouts to show: the first current goal, the
 * first past goal that was fully completed, or a call-to-action when there is no goal. Each layout
 * method clears the container and inflates its own layout into it. Subclasses supply the click
 * handling and can set owner before calling setLayoutState.
 */
package com.ixmevel.callevel.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.goals.GoalProgressView;
import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.base.BaseFragment;

import java.util.List;

public abstract class PrimaryGoalFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built in onCreateView; stays null until then, so every layout method returns early if it is
     * called before the view exists.
     */
    private LinearLayout layoutContainer = null;
    /**
     * Null means the signed-in user, so completion text uses the localized "you" string instead of
     * a friend's name.
     */
    protected Friend owner;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The whole card is one clickable container with a selector background, so a tap anywhere
        // on it reaches this fragment's onClick.
        layoutContainer = new LinearLayout(getActivity());
        layoutContainer.setBackgroundResource(R.drawable.actionable_cell_selector);
        layoutContainer.setOnClickListener(this);
        return layoutContainer;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Both lists are null here, so every resume first shows the no-goal layout; subclasses
        // call setLayoutState again with real goals once they have them.
        setLayoutState(null, null);
    }

    /**
     * Null and empty lists are treated the same. Only the first element of the chosen list is
     * shown.
     */
    protected void setLayoutState(List<Goal> currentGoals, List<Goal> pastGoals)
    {
        LogUtil.d("PrimaryGoalFragment", "set layout to default state");
        setNoGoalLayoutState();

        // A current goal wins over past goals. For example, one current goal and three past ones
        // render only the current goal.
        if(currentGoals != null && !currentGoals.isEmpty()){
            LogUtil.d("PrimaryGoalFragment", "setting layout state for current goal");
            setCurrentGoalLayoutState(currentGoals.get(0));
        } else if (pastGoals != null && !pastGoals.isEmpty()){
            LogUtil.d("PrimaryGoalFragment", "setting layout state for past goal");
            setPastGoalLayoutState(pastGoals.get(0));
        } else {
            LogUtil.d("PrimaryGoalFragment", "setting layout state for no goal");
            setNoGoalLayoutState();
        }
    }

    private void setCurrentGoalLayoutState(Goal currentGoal)
    {
        if (layoutContainer == null) {
            return;
        }

        layoutContainer.removeAllViews();

        View goalView;

        // FINISH_RACE goals get the countdown layout and all other types get the progress-bar
        // layout. GoalProgressView then fills whichever layout was inflated.
        if (currentGoal.getType() == GoalType.FINISH_RACE)
            goalView = getActivity().getLayoutInflater().inflate(R.layout.me_race_countdown, layoutContainer, false);
        else
            goalView = getActivity().getLayoutInflater().inflate(R.layout.me_progressbar_goal, layoutContainer, false);

        // The view is added before GoalProgressView fills it, because it was inflated with
        // attachToRoot false.
        layoutContainer.addView(goalView);
        GoalProgressView.createInContainer(getContext(),
                                           (ViewGroup) goalView,
                                           currentGoal,
                                           GoalProgressView.ProgressViewMode.REGULAR);
        HeaderCell currentGoalCell = goalView.findViewById(R.id.meProgressBarGoalHeaderCell);
        // Only layouts that contain this header cell get the goal summary. A layout without it
        // keeps its defaults.
        if (currentGoalCell != null) {
            currentGoalCell.setTitleEnd(currentGoal.getSummary(getActivity()));
        }
    }

    private void setPastGoalLayoutState(Goal pastGoal) {
        // A past goal below 100 percent, such as 80, counts as failed and falls back to the
        // no-goal layout. Only a fully completed goal gets the completed layout.
        if (pastGoal.getCompletionPercent() < 100) {
            //The user completely failed and we will show the no goal state instead.
            setNoGoalLayoutState();
            return;
        }

        //else, the completed goal state will be displayed, as usual.

        if (layoutContainer == null) {
            return;
        }

        layoutContainer.removeAllViews();

        // With attachToRoot true, inflate returns the container itself, so the lookup below
        // searches the layout that was just added.
        View pastGoalView = getActivity().getLayoutInflater().inflate(R.layout.me_completed_goal, layoutContainer, true);
        ActionCell pastGoalCell = pastGoalView.findViewById(R.id.completedGoalCell);

        if (pastGoalCell == null) {
            return;
        }

        String ownerName = owner == null ? getString(R.string.global_you) : owner.getName();
        CharSequence goalCompletionTextName = pastGoal.getCompletionString(getActivity(), ownerName);

        if (goalCompletionTextName != null) {
            pastGoalCell.setSubtitle(goalCompletionTextName.toString());
        } else {
            // A null completion string clears the subtitle rather than leaving text from an
            // earlier state.
            pastGoalCell.setSubtitle("");
        }
    }


    private void setNoGoalLayoutState() {
        // The isAdded check keeps getActivity from being used while the fragment is detached.
        if (layoutContainer == null || !isAdded()) {
            return;
        }

        layoutContainer.removeAllViews();

        View noGoalView = getActivity().getLayoutInflater().inflate(R.layout.me_no_goal_cta, layoutContainer, true);
        // The no-goal cell sends its taps to the same onClick as the container.
        noGoalView.findViewById(R.id.no_goal_cell).setOnClickListener(this);
    }
}
