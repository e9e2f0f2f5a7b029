/*
 * Row view with two text lines and a text on the right, all read from XML attributes and set once
 * in the constructor after the layout is inflated into this view; the three text views are public
 * for later updates.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class TwoLineDisplayCellWithRightText extends LinearLayout {
	
	public TextView firstLineTextView;
	public TextView secondLineTextView;
	public TextView rightTextView;
	
	public TwoLineDisplayCellWithRightText(Context context, AttributeSet attrs) {
		super(context, attrs);

		String firstLineText, secondLineText, rightText;
		
		//grab the arguments from XML
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.TwoLineDisplayCellWithRightText,0,0);
		try {
			firstLineText = ta.getString(0);
			// The second line is attribute index 2 and the right text is index 1, so the reads
			// follow the styleable order rather than the on-screen order.
			secondLineText = ta.getString(2);
			rightText = ta.getString(1);
		}
		finally {
			ta.recycle();
		}

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.two_line_display_cell_with_right_text_layout, this); 
			
		//populate subviews...
		firstLineTextView = (TextView) view.findViewById(R.id.first_line_tv);
		firstLineTextView.setText(firstLineText);
		secondLineTextView = (TextView) view.findViewById(R.id.second_line_tv);
		// There is no empty check here, so a missing second line stays visible with empty text.
		secondLineTextView.setText(secondLineText);
		rightTextView = (TextView) view.findViewById(R.id.right_tv);
		rightTextView.setText(rightText);
	}
}
