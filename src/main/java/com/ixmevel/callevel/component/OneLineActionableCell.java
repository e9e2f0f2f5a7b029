package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

/**
 * This class provides a pre-configured list item. It is designed to support one line of text.
 * 
 *  <h4>Required Attributes</h4>
 *  <ul>
 *      <li>text (string)</li>
 *  </ul>
 *  
 *  <h4>Optional Attributes</h4>
 *  <ul>
 *      <li>none</li>
 *  </ul>
 */
public class OneLineActionableCell extends RelativeLayout {
	
	private TextView textView;
	
	public OneLineActionableCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.getTheme().obtainStyledAttributes(
			attrs,
			R.styleable.OneLineActionableCell,
			0, 0);
		
		String text;
		
		try {
			// Index 0 is the text attribute. It is read before recycle(), which frees the array.
			text = ta.getString(0);
		} finally {
			ta.recycle();
		}
		
		// Inflates first, so textView exists before the text is applied below.
		populateComponentSubviews(inflateComponentView(context));
		
		if(text != null){
			// A missing attribute leaves whatever text the layout defines.
			setText(text);
		}
	}
	
	public OneLineActionableCell(Context context) {
		super(context);
		populateComponentSubviews(inflateComponentView(context));
	}
	
	/**
	 * Sets the text.
	 * 
	 * @param text	the text String	
	 */
	public void setText(String text){
		// Does nothing if the layout has no view with id text.
		if(textView != null){
			textView.setText(text);
		}
	}
	
	/**
	 * Centers the text in the middle of the cell if <code>true</code>, or aligns it to the left of the 
	 * cell (default) if <code>false</code>.
	 * 
	 * @param isCentered	<code>true</code> if the text is horizontally centered, <code>false</code>
	 * 						if the text is "normal(left-aligned)
	 */
	public void centerText(Boolean isCentered){
		if(isCentered){
			textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}
		else{
			textView.setGravity(Gravity.LEFT);
			textView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}
	
	/**
	 * Inflates the Component View that will be added to the Component.
	 * 
	 * @param context	the context
	 * @return	the view that is to be added to the Component
	 */
	public View inflateComponentView(Context context){
		LayoutInflater actionableCellInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return actionableCellInflater.inflate(R.layout.one_line_actionable_cell, this);
	}
	
	/**
	 * Populates the subviews of the component task and assigns any values or listeners to them. Called on the view
	 * returned by <code>inflateComponentView()</code>
	 * 
	 * @param componentView	the Component view that contains all the subviews within the component
	 */
	public void populateComponentSubviews(View componentView){
		textView = (TextView)componentView.findViewById(R.id.text);
	}
}
