/*
 * Shows a friend's goals split into current and completed. newInstance packs the goal list and
 * owner into the fragment arguments. Each onResume reads them back into the goals field and the
 * inherited owner, sorts the goals by end date, and hands both lists to setLayoutState. A click
 * forwards the stored goals to FriendGoalsActivity.
 */
package com.ixmevel.callevel.profile.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.goals.FriendGoalsActivity;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.profile.PrimaryGoalFragment;

import java.util.ArrayList;
import java.util.List;

public class FriendPrimaryGoalFragment extends PrimaryGoalFragment {

    private ArrayList<Goal> goals;

    public static final FriendPrimaryGoalFragment newInstance(List<Goal> goalsList, CalleVelFriend owner) {
        FriendPrimaryGoalFragment rtn = new FriendPrimaryGoalFragment();

        Bundle b = new Bundle();
        // The cast needs the caller's list to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        b.putParcelableArrayList("goalsList", (ArrayList) goalsList);
        b.putParcelable("ownerId", owner);

        rtn.setArguments(b);

        return rtn;
    }

    private void separateGoals(ArrayList<Goal> allGoals) {
        List<Goal> currentGoals = new ArrayList<Goal>();
        List<Goal> completedGoals = new ArrayList<Goal>();

        // A null list still reaches setLayoutState, as two empty lists.
        if(allGoals != null) {
            for(Goal goal : allGoals) {
                // A missing end date marks a goal as current. For example, end dates null, set and
                // null give two current goals and one completed goal.
                if(goal.getEndDate() == null) {
                    currentGoals.add(goal);
                } else {
                    completedGoals.add(goal);
                }
            }
        }

        setLayoutState(currentGoals, completedGoals);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), FriendGoalsActivity.class);
        // goals holds whatever onResume last read from the arguments.
        intent.putParcelableArrayListExtra("goalsList", goals);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle b = getArguments();
        if(b != null) {
            goals = b.getParcelableArrayList("goalsList");
            // owner is declared outside this class. The value stored as a CalleVelFriend is read
            // back here as a Friend.
            owner = (Friend) b.getParcelable("ownerId");
        }

        separateGoals(goals);
    }
}
