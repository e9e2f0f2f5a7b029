package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

/**
 * This class provides a pre-configured Checkmark check list item. It is designed to support one line of text with a 
 * checkmark that is visible when the cell is checked.
 * 
 *  <h4>Required Attributes</h4>
 *  <ul>
 *      <li>text (string)</li>
 *  </ul>
 *  
 *  <h4>Optional Attributes</h4>
 *  <ul>
 *      <li>checked (boolean, default: false)</li>
 *      <li>useSimpleCheckIcon (boolean, default: false)</li>
 *      <li>enabled (boolean, default: true)</li>
 *  </ul>
 */
public class OneLineActionableCellWithCheckmark extends RelativeLayout {

	/**
	 * Keeps a CheckBox in the checked state and shows or hides it to indicate selection. With
	 * useSimpleCheckIcon set, an ImageView is used instead.
	 */
	private TextView textView;
	private CheckBox checkmarkView;
	private ImageView simpleCheckView;
	private boolean useSimpleCheckIcon;
	
	public OneLineActionableCellWithCheckmark(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = context.getTheme().obtainStyledAttributes(
			attrs,
			R.styleable.OneLineActionableCellWithCheckmark,
			0, 0);
		
		String text;
		Boolean showCheckmark;
		Boolean showEnabled;
		
		try {
			// Indices used here are 2 for text, 0 for checked, 3 for useSimpleCheckIcon and 1 for
			// enabled. Defaults are false, false and true.
			text = ta.getString(2);
			showCheckmark = ta.getBoolean(0, false);
			useSimpleCheckIcon = ta.getBoolean(3, false);
			showEnabled = ta.getBoolean(1, true);
		} finally {
			ta.recycle();
		}
		
		
		LayoutInflater checkmarkInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View cellView = checkmarkInflater.inflate(R.layout.one_line_actionable_cell_with_checkmark, this);
		textView = (TextView)cellView.findViewById(R.id.text);
		checkmarkView = (CheckBox)cellView.findViewById(R.id.checkbox);
		// The box is kept checked. Selection is expressed only through its visibility in
		// setChecked().
		checkmarkView.setChecked(true);

		simpleCheckView = (ImageView)cellView.findViewById(R.id.simple_check_view);

		setChecked(showCheckmark);
		
		if (text != null)
			textView.setText(text);
		
		if (!showEnabled) {
			// A disabled cell only loses its click listener. No enabled flag is changed.
			setOnClickListener(null);
		}
	}
	
	/**
	 * Programmatically create the cell
	 */
	public OneLineActionableCellWithCheckmark(Context context) {
		this(context, false);
	}

	public OneLineActionableCellWithCheckmark(Context context, boolean useSimpleCheckBox) {
		super(context);
		
		LayoutInflater checkmarkInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View cellView = checkmarkInflater.inflate(R.layout.one_line_actionable_cell_with_checkmark, this);
		
		textView = (TextView)cellView.findViewById(R.id.text);
		checkmarkView = (CheckBox)cellView.findViewById(R.id.checkbox);
		simpleCheckView = (ImageView)cellView.findViewById(R.id.simple_check_view);
		// Must be set before setChecked() below, which reads it to choose the check view.
		useSimpleCheckIcon = useSimpleCheckBox;
		setChecked(checkmarkView.isChecked());
		// The box is kept checked. Selection is expressed only through its visibility in
		// setChecked().
		checkmarkView.setChecked(true);
	}
	
	/**
	 * Set the text.
	 * 
	 * @param text	the text String
	 */
	public void setText(String text){
		if(textView != null){
			textView.setText(text);
		}
	}
	
	/**
	 * Removes the click listener of the cell when it is not enabled.
	 * 
	 * @param isEnabled	<code>true</code> if the cell is to be enabled, <code>false</code> otherwise.
	 */
	public void setEnabled(Boolean isEnabled){
		// Passing true leaves the current listener as it is. No listener is restored.
		if(!isEnabled)
			setOnClickListener(null);
	}
	
	
	/**
	 * Sets the cell as checked.
	 * 
	 * @param isChecked	<code>true</code> if the cell is to be checked, <code>false</code> otherwise.
	 */
	public void setChecked(boolean isChecked) {
		View checkView = checkmarkView;

		// In simple mode the CheckBox is hidden for good and the ImageView carries the state.
		if (useSimpleCheckIcon) {
			checkmarkView.setVisibility(View.GONE);
			simpleCheckView.setVisibility(View.VISIBLE);
			checkView = simpleCheckView;
		}		
		
		// INVISIBLE rather than GONE keeps the row's layout width the same whether checked or not.
		checkView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);		
	}

	/**
	 * Takes effect only on the next setChecked() call.
	 */
	public void setUseSimpleCheckIcon(boolean value) {
		this.useSimpleCheckIcon = value;
	}
}
