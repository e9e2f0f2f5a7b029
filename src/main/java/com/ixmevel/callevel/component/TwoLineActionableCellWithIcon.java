/*
 * Row view with an icon and one or two text lines, built in steps that subclasses can replace. The
 * constructor calls populateComponentSubviews(attrs, context). That method reads the XML
 * attributes, calls inflateComponentView to attach a layout, then calls
 * populateComponentSubviews(view) to bind the icon and text views before filling them. These hooks
 * are public and overridable, so a subclass's versions run from this constructor, before the
 * subclass's own constructor body.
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

public class TwoLineActionableCellWithIcon extends LinearLayout {

	protected ImageView iconImageView;
	protected TextView firstLineTextView;
	protected TextView secondLineTextView;

	public TwoLineActionableCellWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		populateComponentSubviews(attrs, context);
	}

	/**
	 * An override can swap the layout, but the replacement must still contain the icon,
	 * first_line_tv and second_line_tv ids that the binder looks up.
	 */
	public View inflateComponentView(Context context) {
		// inflate the view
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(
				R.layout.two_line_actionable_cell_with_icon_layout, this);
	}

	public void populateComponentSubviews(View view) {
		// populate subviews...
		iconImageView = (ImageView) view.findViewById(R.id.icon);
		firstLineTextView = (TextView) view.findViewById(R.id.first_line_tv);
		secondLineTextView = (TextView) view.findViewById(R.id.second_line_tv);
	}

	public View populateComponentSubviews(AttributeSet attrs, Context context) {
		String firstLineText, secondLineText;
		Drawable imageIcon;

		// grab the arguments from XML
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TwoLineActionableCellWithIcon, 0, 0);
		// Values are copied out and the array is recycled before inflating, so nothing after this
		// touches the TypedArray.
		try {
			imageIcon = ta.getDrawable(2);
			firstLineText = ta.getString(0);
			secondLineText = ta.getString(1);
		} finally {
			ta.recycle();
		}

		View view = inflateComponentView(context);
		populateComponentSubviews(view);

		// populate subviews...
		if (imageIcon != null) {
			iconImageView.setImageDrawable(imageIcon);
		}
		firstLineTextView.setText(firstLineText);
		// Empty or missing second-line text collapses the line with GONE, leaving the row to the
		// first line.
		if ((secondLineText != null) && (secondLineText.length() != 0)) {
			secondLineTextView.setText(secondLineText);
			secondLineTextView.setVisibility(View.VISIBLE);
		} else {
			secondLineTextView.setVisibility(View.GONE);
		}
		return view;
	}

	public void setFirstLineText(CharSequence text) {
		firstLineTextView.setText(text);
	}

	/**
	 * Visibility follows the same empty rule used at construction.
	 */
	public void setSecondLineText(CharSequence text) {
		if ((text != null) && (text.length() != 0)) {
			secondLineTextView.setVisibility(View.VISIBLE);
		} else {
			secondLineTextView.setVisibility(View.GONE);
		}
		secondLineTextView.setText(text);
	}

	public void setSecondLineTextColor(int color) {
		secondLineTextView.setTextColor(color);
	}

	public void setImageIcon(Drawable imageIcon) {
		iconImageView.setImageDrawable(imageIcon);
	}
	
	public void setIconImageOnClickListener(OnClickListener listener) {
		iconImageView.setOnClickListener(listener);
	}

}
