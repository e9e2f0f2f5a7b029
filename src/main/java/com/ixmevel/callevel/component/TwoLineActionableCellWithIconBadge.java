/*
 * Extends the icon cell with a badge text and a second, button-like text view by overriding the
 * inflation and binding hooks that the parent constructor calls. The overrides run inside
 * super(...), so the badge text from XML is set and both extra views are bound before this
 * constructor's body stores the context. The public setters then change the friend button's text,
 * look, drawables, click handling and visibility, and the badge's text, background and visibility.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class TwoLineActionableCellWithIconBadge extends TwoLineActionableCellWithIcon {
	/**
	 * Assigned only after super(...) returns, so it is still null while the overridden hooks run;
	 * setFriendButtonTextAppearance reads it later.
	 */
	private Context mContext;
	private TextView badgeTextView;
	private TextView friendButton;
	
	public TwoLineActionableCellWithIconBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	public View inflateComponentView(Context context) {
		//inflate the view
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.two_line_action_cell_with_icon_badge_layout, this);
	}
	@Override
	public View populateComponentSubviews(AttributeSet attrs, Context context) {
		// The parent version reads its own attributes, inflates through the override above and
		// binds every view, including the badge ones, through the override below.
		View view = super.populateComponentSubviews(attrs, context);
    	String imageText;
    	
    	//grab the arguments from XML
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.TwoLineActionableCellWithIconBadge,0,0);
		try {
			imageText = ta.getString(0);
		}
		finally {
			ta.recycle();
		}
		
		// Looks the views up again on the same inflated view, which yields the same children the
		// parent's bind found.
		populateComponentSubviews(view);
		
		//populate subviews...
		badgeTextView.setText(imageText);
		
		return view;
	}
	
	@Override
	public void populateComponentSubviews(View view) {
		// populate subviews...
		super.populateComponentSubviews(view);
		// Runs after the parent binding, so the icon and text fields are set as well.
		badgeTextView = (TextView)view.findViewById(R.id.button_badge_text);
		friendButton =  (TextView)view.findViewById(R.id.friend_button);
	}
	
	public void setFriendButtonText(String text){
		friendButton.setText(text);
	}
	public void setFriendButtonTextAppearance(int resId){
		friendButton.setTextAppearance(mContext, resId);
	}
	public void setFriendButtonBackground(int resId){
		friendButton.setBackgroundResource(resId);
	}
	public void setFriendButtonClickListener(OnClickListener l){
		friendButton.setOnClickListener(l);
	}
	/**
	 * The arguments are drawable resource ids, and 0 leaves that side without a drawable.
	 */
	public void setFriendButtonDrawables(int left,int top,int right,int bottom){
		friendButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}
	public void setFriendButtonEnabled(boolean enabled){
		friendButton.setEnabled(enabled);
	}
	public void setFriendButtonVisisible(boolean show){
		if(show)friendButton.setVisibility(View.VISIBLE);
		else friendButton.setVisibility(View.GONE);
	}

	public void setBadgeText(int resId) {
		badgeTextView.setText(resId);
	}
	
	public void setBadgeBackground(int resId) {
		badgeTextView.setBackgroundResource(resId);
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
	 */
	public void setBadgeVisibility(int visibility) {
		badgeTextView.setVisibility(visibility);
	}
	
}
