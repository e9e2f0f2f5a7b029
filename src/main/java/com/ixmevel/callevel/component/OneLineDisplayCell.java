/*
 * Shows a read-only row with one text: the constructor reads the text from XML attributes and
 * inflates a layout into this view, and setText replaces the text later.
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

public class OneLineDisplayCell extends RelativeLayout {
	
	private TextView textView;

	public OneLineDisplayCell(Context context, AttributeSet attrs) {
        super(context, attrs);
		
		TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineDisplayCell, 0, 0);
		String text;
		try {
			// Index 0 is the text. A missing attribute yields null, which TextView shows as empty.
			text = programmaticAttributes.getString(0);
		} finally {
			programmaticAttributes.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(2130903164, this);
		
		textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);
    }
	
	public void setText(CharSequence text) {
		// textView is assigned by the only constructor, so it is non-null here.
		textView.setText(text);
	}

}
