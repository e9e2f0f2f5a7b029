/*
 * Shows a tappable cell with the number of trophies earned and opens MeTrophyCaseActivity when
 * tapped. On every onResume, populateProperties queries the trip count, friend count and goal
 * list. It sets four flags from them and totals the flags into trophyCount, which the cell then
 * shows with a singular or plural label. onClick passes those same flags as intent extras, so the
 * trophy screen reflects the values computed at the most recent resume.
 */
package com.ixmevel.callevel.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.component.TwoLineDisplayCellWithIcon;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.me.MeTrophyCaseActivity;

public class TrophyCaseCellFragment extends BaseFragment implements View.OnClickListener
{

    protected TwoLineDisplayCellWithIcon trophyCaseActionableCell;
    
    protected Integer trophyCount;
    
    protected boolean hasAFriend;
    protected boolean hasTrippedFiveTimes;
    protected boolean hasMadeAGoal;
    protected boolean hasTripped;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View v = inflater.inflate(R.layout.trophy_case_actionable_cell, container, false);

        trophyCaseActionableCell = (TwoLineDisplayCellWithIcon) v.findViewById(R.id.trophy_case_actionable_cell);
        // The listener is on the root view, so a tap anywhere on the inflated cell reaches
        // onClick.
        v.setOnClickListener(this);
        return v;
    }
    
    @Override
    public void onClick(View clickedView) 
    {
        Intent trophyCaseIntent = new Intent(this.getActivity(), MeTrophyCaseActivity.class);
        
        trophyCaseIntent.putExtra("hasAFriend", hasAFriend);
        trophyCaseIntent.putExtra("hasTrippedFiveTimes", hasTrippedFiveTimes);
        // The key "hasSetAGoal" must match the one MeTrophyCaseActivity reads. The field is
        // hasMadeAGoal.
        trophyCaseIntent.putExtra("hasSetAGoal", hasMadeAGoal);
        trophyCaseIntent.putExtra("hasTripped", hasTripped);
        
        startActivity(trophyCaseIntent);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // This must run first because trophyCount is null until populateProperties sets it, and
        // toString below would throw.
        populateProperties();
        
        trophyCaseActionableCell.setFirstLineText(trophyCount.toString());

        // The Integer unboxes for the comparison. A count of 1 gives "trophy earned", while 0, 2,
        // 3 or 4 give "trophies earned".
        if(trophyCount == 1)
            trophyCaseActionableCell.setSecondLineText("trophy earned");
        else
            trophyCaseActionableCell.setSecondLineText("trophies earned");
    }
    
    protected void populateProperties()
    {
    	// Resetting to 0 on each call keeps repeated resumes from adding onto the previous total.
    	trophyCount = 0;
    	
    	DatabaseManager databaseManager = DatabaseManager.openDatabase(getActivity());
    	Integer numberOfTrips = databaseManager.getTripCount();
    	
    	if(numberOfTrips > 0)
    	{
    		hasTripped = true;
    	}
    	else
    	{
    		hasTripped = false;
    	}
    	
    	// This threshold overlaps the one above, so 5 or more trips earn two trophies. For
    	// example, 3 trips set only hasTripped.
    	if(numberOfTrips >= 5)
    	{
    		hasTrippedFiveTimes = true;
    	}
    	else
    	{
    		hasTrippedFiveTimes = false;
    	}
    	
    	FriendsManager friendsManager = FriendsManager.getInstance(getActivity());
    	if(friendsManager.getFriendCount() > 0)
    	{
    		hasAFriend = true;
    	}
    	else
    	{
    		hasAFriend = false;
    	}
    	
    	GoalManager goalManager = GoalManager.getInstance(getActivity());
    	
    	if(goalManager.getGoals().size() > 0)
    	{
    		hasMadeAGoal = true;
    	}
    	else
    	{
    		hasMadeAGoal = false;
    	}
    	
    	// Each true flag adds one, so trophyCount ranges from 0 to 4. For example, 6 trips, no
    	// friends and one goal give 1+1+0+1 = 3.
    	if(hasTripped)
    		trophyCount++;
    	if(hasTrippedFiveTimes)
    		trophyCount++;
    	if(hasAFriend)
    		trophyCount++;
    	if(hasMadeAGoal)
    		trophyCount++;
    }
}
