/*
 * Friends tab that shows only the blank-slate view of the no-friends layout, and requires its host
 * activity to implement FriendsTabListener.
 */
package com.ixmevel.callevel.friends.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmevel.callevel.pro.exception.InvalidFragmentActivityException;
import com.ixmevel.callevel.pro.R;

public class CTAFriendsFragment extends BaseFriendsFragment {
	
	// UI
	private LinearLayout layout;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws as soon as the fragment is attached, so it never runs inside a host that lacks
		// FriendsTabListener.
		if(!(activity instanceof FriendsTabListener)) {
			throw new InvalidFragmentActivityException(activity, FriendsTabListener.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friends_leaderboard_nofriends_layout, container, false);
		
		layout = (LinearLayout) view;
		layout.findViewById(R.id.friendsBlankSlate).setVisibility(LinearLayout.VISIBLE);
		
		return view;
	}
}
