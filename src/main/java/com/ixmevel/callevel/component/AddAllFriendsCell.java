/*
 * Compound list cell that inflates the add-all-friends layout into itself and keeps its toggle
 * button and text view. Callers wire the click listener, set the checked state directly and fill
 * in the friend count text; the cell holds no state of its own.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixmevel.callevel.pro.R;

public class AddAllFriendsCell extends RelativeLayout {

	private ToggleButton addAllFriendsButton;
	private TextView friendsTextView;
	
	public AddAllFriendsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, inflate attaches the layout to this RelativeLayout and returns it, so
		// the lookups below search this cell.
		View addAllFriendsView = inflater.inflate(R.layout.add_all_friends_cell, this);
		
		this.friendsTextView = (TextView)addAllFriendsView.findViewById(R.id.friendsTextView);
		this.addAllFriendsButton = (ToggleButton)addAllFriendsView.findViewById(R.id.addAllFriendsButton);
	}

    /**
     * The ToggleButton flips its own checked state on click; setAddAllFriendsChecked changes it
     * without firing this listener.
     */
    public void setAddAllFriendsButtonOnClickListener(OnClickListener listener) {
        addAllFriendsButton.setOnClickListener(listener);
    }

    public void setAddAllFriendsChecked(boolean isChecked){
    	addAllFriendsButton.setChecked(isChecked);
    }

    public void setFriendsTextWithNumberOfFriends(int numberOfFriends) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument that fills the number into that form.
        String friendsText = getResources().getQuantityString(
                R.plurals.findFriends_friendsUsingCalleVel,
                numberOfFriends,
                numberOfFriends);

		friendsTextView.setText(friendsText);
    }
}
