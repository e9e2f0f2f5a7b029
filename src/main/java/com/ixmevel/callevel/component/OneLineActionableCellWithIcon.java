/*
 * A one-line list cell with an icon and text, built by inflating its layout into this
 * LinearLayout. It keeps the icon and text views in protected fields for subclasses. The XML
 * constructor fills both from styled attributes. The plain constructor sets the cell background
 * and clickability in code and leaves the icon and text to the setter methods.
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

/**
 * This class provides a pre-configured list item. It is designed to support one line of text with an icon.
 * 
 *  <h4>Required Attributes</h4>
 *  <ul>
 *      <li>icon (drawable)</li>
 *      <li>text (String)</li>
 *  </ul>
 *  
 *  <h4>Optional Attributes</h4>
 *  <ul>
 *      <li>none</li>
 *  </ul>
 */
public class OneLineActionableCellWithIcon extends LinearLayout{
	
	protected TextView textView;
	protected ImageView iconImageView;
	
	public OneLineActionableCellWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
			attrs,
			R.styleable.OneLineActionableCellWithIcon,
			0, 0);
		
		Drawable icon;
        String text;
        
        try {
            icon = typedArray.getDrawable(1);
            text = typedArray.getString(0);
        } finally {
            typedArray.recycle();
        }
        
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = inflater.inflate(R.layout.one_line_actionable_cell_with_icon, this);
        
        iconImageView = (ImageView) containerView.findViewById(R.id.icon);
        
        // A missing icon attribute leaves whatever the layout defines for the image view, while
        // the text is set in every case.
        if(icon != null){
        	iconImageView.setImageDrawable(icon);
        }
        
        textView = (TextView) containerView.findViewById(R.id.text);
        textView.setText(text);
	}
	
	public OneLineActionableCellWithIcon(Context context) {
		super(context);
	
		// set display attributes
		setBackgroundResource(R.drawable.one_line_actionable_cell_background);
        // Only this constructor sets the background and the clickable flag in code; the XML
        // constructor does neither.
        setClickable(true);
				
		LayoutInflater inflater = (LayoutInflater)
	            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = inflater.inflate(R.layout.one_line_actionable_cell_with_icon, this);
        
        iconImageView = (ImageView) containerView.findViewById(R.id.icon);
        textView = (TextView) containerView.findViewById(R.id.text);
	}
	
	public void setText(CharSequence text) {
		textView.setText(text);
	}
	
	public void setTextColor(int color) {
		textView.setTextColor(color);
	}
	
	/**
	 * setImageIcon and setImageResource both replace the content of the same image view, so the
	 * last call wins.
	 */
	public void setImageIcon(Drawable imageIcon) {
		iconImageView.setImageDrawable(imageIcon);
	}
	
	public void setImageResource(int imageIcon) {
		iconImageView.setImageResource(imageIcon);	
	}
	
	public ImageView getIconImageView(){
		return iconImageView;
	}
	
	/**
	 * This acts on the same image view that getIconImageView returns, so the scale type also
	 * applies to drawables set later.
	 */
	public void setImageScaleType(ImageView.ScaleType scaleType){
		iconImageView.setScaleType(scaleType);
	}
}
