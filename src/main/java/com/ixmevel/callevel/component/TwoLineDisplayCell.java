/*
 * Row view showing two text lines read from XML attributes; the layout is inflated into this
 * relative layout and filled once in the constructor, and both text views are public for later
 * changes.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class TwoLineDisplayCell extends RelativeLayout {
	
	public TextView firstLineTextView;
	public TextView secondLineTextView;
	
	public TwoLineDisplayCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		String firstLineText, secondLineText;
		
		//grab the arguments from XML
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.TwoLineDisplayCell,0,0);
		try {
			firstLineText = ta.getString(0);
			secondLineText = ta.getString(1);
		}
		finally {
			ta.recycle();
		}

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.two_line_display_cell_layout, this); 
			
		//populate subviews...
		firstLineTextView = (TextView) view.findViewById(R.id.first_line_tv);
		firstLineTextView.setText(firstLineText);
		secondLineTextView = (TextView) view.findViewById(R.id.second_line_tv);
		// Unlike the actionable cells, the second line is never hidden; missing text just leaves
		// it empty in place.
		secondLineTextView.setText(secondLineText);
	}
}
