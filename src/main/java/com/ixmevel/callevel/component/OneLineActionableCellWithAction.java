package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

/**
 * This class provides a pre-configured checkbox or radio button list item. It is designed to support
 * one line of text with an optional checkbox or radio button action.
 * 
 *  <h4>Required Attributes</h4>
 *  <ul>
 *      <li>text (string)</li>
 *  </ul>
 *  
 *  <h4>Optional Attributes</h4>
 *  <ul>
 *  	<li>action (enum, values=CHECKBOX, RADIOBUTTON)</li>
 *  </ul>
 */
public class OneLineActionableCellWithAction extends LinearLayout {

	private CheckBox checkBox;
	private RadioButton radioButton;
	private TextView textView;
	private ActionableCellAction action;
	
	public OneLineActionableCellWithAction(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must come before init(), which reads action.getValue() as the default when the attribute
		// is absent. A null action would fail there.
		this.setAction(ActionableCellAction.CHECKBOX);
		init(context, attrs);
	}
	
	/**
	 * Initializes the object and applies any desired attributes. Required attributes are text, optional are action. Action is CHECKBOX
	 * by default.
	 * 
	 * @param context	the context
	 * @param attrs		the attributes of the XML tag that is inflating the view
	 */
	private void init(Context context, AttributeSet attrs){
		
		TypedArray ta = context.getTheme().obtainStyledAttributes(
			attrs,
			R.styleable.OneLineActionableCellWithAction,
			0, 0);
		
		String text;
        
        try {
            text = ta.getString(1);
            // Index 1 is text and index 0 is action.
            action = ActionableCellAction.getEnum(ta.getInteger(0, action.getValue()));
        } finally {
            ta.recycle();
        }
        
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cellView = inflater.inflate(R.layout.one_line_actionable_cell_with_action, this);
        
        textView = (TextView) cellView.findViewById(R.id.text);
        textView.setText(text);
        
        // Only the control for the chosen action is looked up and shown. The other field stays
        // null, and MENU shows neither.
        switch(action){
        case MENU:
        	break;
        case CHECKBOX:
        	checkBox = (CheckBox) cellView.findViewById(R.id.checkbox);
        	checkBox.setVisibility(VISIBLE);
        	break;
        case RADIOBUTTON:
        	radioButton = (RadioButton) cellView.findViewById(R.id.radiobutton);
        	radioButton.setVisibility(VISIBLE);
        	break;
        default:
        	//Do nothing
        }
	}

	/**
	 * @return the action
	 */
	public ActionableCellAction getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(ActionableCellAction action) {
		this.action = action;
	}
	
	/**
	 * Sets the text.
	 * 
	 * @param text	the text
	 */
	public void setText(String text){
		// textView is set in init(), so this is usable right after construction.
		textView.setText(text);
	}
}
