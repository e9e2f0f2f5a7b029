/*
 * A compound list cell that reads five custom XML attributes (caption, left bar image, icon, two
 * text lines). It inflates its own layout into itself and pushes those values into the matching
 * child views. The public setters later change the same child views directly. An attribute missing
 * from the XML comes back null, so the matching image or text starts out empty.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class TwoLineActionableCellWithIconCaptionLeftBar extends LinearLayout {
	
	private ImageView leftBarImageView;
	private ImageView iconImageView;
	private TextView firstLineTextView;
	private TextView secondLineTextView;
	private TextView captionTextView;
	
	public TwoLineActionableCellWithIconCaptionLeftBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TwoLineActionableCellWithIconCaptionLeftBar, 0, 0);
		Drawable leftBarImage;
		Drawable iconImage;
		String captionText;
		String firstLineText;
		String secondLineText;
		try {
			captionText = a.getString(R.styleable.TwoLineActionableCellWithIconCaptionLeftBar_captionText);
			leftBarImage = a.getDrawable(R.styleable.TwoLineActionableCellWithIconCaptionLeftBar_leftBarImage);
			iconImage = a.getDrawable(R.styleable.TwoLineActionableCellWithIconCaptionLeftBar_iconImage);
			firstLineText = a.getString(R.styleable.TwoLineActionableCellWithIconCaptionLeftBar_firstLineText);
			secondLineText = a.getString(R.styleable.TwoLineActionableCellWithIconCaptionLeftBar_secondLineText);
		} finally {
			// Recycling in finally returns the TypedArray to the framework even if one of the
			// reads throws.
			a.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated children to this LinearLayout and returns
		// this view. The findViewById calls below therefore search only this cell's own children.
		View layout = inflater.inflate(R.layout.two_line_actionable_cell_with_icon_caption_left_bar, this);
		
		leftBarImageView = (ImageView) layout.findViewById(R.id.two_line_actionable_cell_icon_left_bar_left_bar_imageview);
		leftBarImageView.setImageDrawable(leftBarImage);
		
		iconImageView = (ImageView) layout.findViewById(R.id.two_line_actionable_cell_icon_left_bar_imageview);
		iconImageView.setImageDrawable(iconImage);
		
		captionTextView = (TextView) layout.findViewById(R.id.two_line_actionable_cell_icon_left_bar_caption_text_view);
		captionTextView.setText(captionText);
		
		firstLineTextView = (TextView) layout.findViewById(R.id.two_line_actionable_cell_icon_left_bar_first_line_description_text_view);
		firstLineTextView.setText(firstLineText);
		
		secondLineTextView = (TextView) layout.findViewById(R.id.two_line_actionable_cell_icon_left_bar_second_line_description_text_view);
		secondLineTextView.setText(secondLineText);
	}
	
	public void setLeftBarImage(Drawable leftBarImage) {
		leftBarImageView.setImageDrawable(leftBarImage);
	}
	
	public void setFirstLineText(CharSequence firstLineText) {
		firstLineTextView.setText(firstLineText);
	}
	
	public void setSecondLineText(CharSequence secondLineText) {
		secondLineTextView.setText(secondLineText);
	}
	
	public void setImageIcon(Drawable imageIcon) {
		iconImageView.setImageDrawable(imageIcon);
	}
	
	public void setCaptionText(CharSequence captionText) {
		captionTextView.setText(captionText);
	}
	
	/**
	 * Returns the TextView itself, not its text, so callers can restyle or read it directly.
	 */
	public TextView getCaptionText() {
		return captionTextView;
	}
}
