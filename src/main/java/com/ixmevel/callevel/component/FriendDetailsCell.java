/*
 * A list cell that inflates the friend details layout into itself. It keeps references to its
 * title text, post time text and profile picture views, and exposes them through getters so
 * callers can fill them in.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class FriendDetailsCell extends RelativeLayout {

	private TextView titleTextView;
	private TextView postTimeTextView;
	private ImageView profilePicImageView;
	
	public FriendDetailsCell(Context context) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View cellView = layoutInflater.inflate(R.layout.friend_details_cell, this);
		 titleTextView = (TextView) cellView.findViewById(R.id.friend_details_cell_detailsTextView);
		 postTimeTextView = (TextView) cellView.findViewById(R.id.friend_details_cell_postTimeTextView); 
		 profilePicImageView = (ImageView) cellView.findViewById(R.id.friend_details_cell_profileImageView);
		
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	/**
	 * The setters only replace the stored reference. The view already shown in the layout is not
	 * removed or swapped, and later getter calls return the passed view.
	 */
	public void setTitleTextView(TextView titleTextView) {
		this.titleTextView = titleTextView;
	}

	public TextView getPostTimeTextView() {
		return postTimeTextView;
	}

	public void setPostTimeTextView(TextView postTimeTextView) {
		this.postTimeTextView = postTimeTextView;
	}
	
	public ImageView getProfilePicImageView() {
		return profilePicImageView;
	}

	public void setProfilePicImageView(ImageView profilePicImageView) {
		this.profilePicImageView = profilePicImageView;
	}

	
}
