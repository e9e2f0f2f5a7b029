/*
 * Shows a row with a left and a right text. Inflation and child lookup go through two public
 * methods, inflateComponentView and populateComponentSubviews, which the constructor calls and
 * which subclasses may override. After those run, the constructor applies the texts and font flags
 * read from the attributes and records the right text's starting colour. setRightText restores
 * that colour, while setRightTextAndColor sets a custom one.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class OneLineDisplayCellWithRightText extends RelativeLayout {
	
	private TextView leftTextView;
	private TextView rightTextView;
	/**
	 * Captured from the right TextView after inflation, so it is the colour the layout gave it.
	 * setRightText resets to this colour, which undoes any earlier setRightTextAndColor.
	 */
	final int defaultRightTextColor;

	public OneLineDisplayCellWithRightText(Context context, AttributeSet attrs) {
        super(context, attrs);
		
		TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineDisplayCellWithRightText, 0, 0);
		String leftText;
		String rightText;
		boolean leftTextUseRobotoLightFont;
		boolean rightTextUseRobotoLightFont;
		try {
			leftText = programmaticAttributes.getString(0);
			rightText = programmaticAttributes.getString(2);
			// Styleable indices: 0 is the left text, 2 the right text, and 1 and 3 the font flags
			// for the left and right text, both default false.
			leftTextUseRobotoLightFont = programmaticAttributes.getBoolean(1, false);
			rightTextUseRobotoLightFont = programmaticAttributes.getBoolean(3, false);
		} finally {
			programmaticAttributes.recycle();
		}
		
		// Both methods run inside this constructor, so any override runs before a subclass's field
		// initializers. An override should rely only on its argument and this view.
		View view = inflateComponentView(context);
        populateComponentSubviews(view);
		
		leftTextView.setText(leftText);
		rightTextView.setText(rightText);
        // Read after populateComponentSubviews so that rightTextView is set. The field is final,
        // so it must be assigned in this constructor.
        this.defaultRightTextColor = rightTextView.getTextColors().getDefaultColor();
		
		// A set flag applies Typeface.DEFAULT, and an unset flag leaves the layout's typeface.
		Typeface tf = Typeface.DEFAULT;
		if(leftTextUseRobotoLightFont) { 
			leftTextView.setTypeface(tf); 
		}
		if(rightTextUseRobotoLightFont) { 
			rightTextView.setTypeface(tf); 
		}
    }

    public View inflateComponentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(2130903166, this);
    }

    public void populateComponentSubviews(View view) {
        // Both fields must be set here, because the constructor uses them right after this call.
        leftTextView = (TextView) view.findViewById(2131755291);
        rightTextView = (TextView) view.findViewById(R.id.right_text);
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setTextColor(defaultRightTextColor);
        rightTextView.setText(text);
    }

    public void setRightTextAndColor(String text, int textColor) {
        rightTextView.setTextColor(textColor);
        rightTextView.setText(text);
    }

}
