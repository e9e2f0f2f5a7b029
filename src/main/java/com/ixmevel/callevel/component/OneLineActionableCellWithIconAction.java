/*
 * A one-line list cell with an icon, text and at most one trailing control: a checkbox, radio
 * button or toggle button. The XML constructor reads the icon, text, action, hint and a light-font
 * flag from styled attributes and fills the inflated layout. It then calls setAction, which hides
 * the control shown before and records the new one in currentAction. setPending swaps that control
 * for a pending label and back. getCurrentAction hands the control to callers so they can read or
 * change its checked state.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixmevel.callevel.pro.R;

/**
 * This class provides a pre-configured list item. It is designed to support one line of text with an icon and
 * a checkbox, radio button, or toggle button action.
 * 
 *  <h4>Required Attributes</h4>
 *  <ul>
 *      <li>icon (drawable)</li>
 *      <li>text (String)</li>
 *  </ul>
 *  
 *  <h4>Optional Attributes</h4>
 *  <ul>
 *  	<li>action (enum, values=CHECKBOX, RADIOBUTTON, TOGGLE)</li>
 *  	<li>hint (String)</li>
 *  </ul>
 */
public class OneLineActionableCellWithIconAction extends LinearLayout {
	
	private TextView textView;
	private ImageView iconImageView;
	
	private CheckBox checkBox;
	private RadioButton radioButton;
	private ToggleButton toggleButton;
	private TextView pendingText;
	
	/**
	 * The control shown now; null for MENU and before setAction first runs.
	 */
	private CompoundButton currentAction;
	
	public OneLineActionableCellWithIconAction(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
			attrs,
			R.styleable.OneLineActionableCellWithIconAction,
			0, 0);
		
		Drawable icon;
        String text;
        ActionableCellAction action;
        String hint;
        boolean cellUsesLightFontStyle;
        
        try {
            icon = typedArray.getDrawable(4);
            text = typedArray.getString(2);
            // When the action attribute is absent, CHECKBOX's value is the default, so a cell
            // declared without one shows a checkbox.
            action = ActionableCellAction.getEnum(typedArray.getInteger(
            		0,
            		ActionableCellAction.CHECKBOX.getValue()));
            hint = typedArray.getString(1);
            cellUsesLightFontStyle = typedArray.getBoolean(3, false);
        } finally {
            typedArray.recycle();
        }
		
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = inflater.inflate(R.layout.one_line_actionable_cell_with_icon_action, this);
        
        iconImageView = (ImageView) containerView.findViewById(R.id.icon);
        iconImageView.setImageDrawable(icon);
        
        textView = (TextView) containerView.findViewById(R.id.text);
        textView.setText(text);
        
        pendingText = (TextView) containerView.findViewById(R.id.pending_text);
        
        if(hint !=null){
        	textView.setHint(hint);
        }
        
        // The flag replaces the layout's typeface with Typeface.DEFAULT; when it is false, the
        // layout's own typeface stays.
        if(cellUsesLightFontStyle){
        	textView.setTypeface(Typeface.DEFAULT);
        }
        
        setAction(action);
	}
	
	public void setAction(ActionableCellAction action){
		// The old control is hidden first so that only one is visible. Switching from CHECKBOX to
		// RADIOBUTTON sets the checkbox to GONE, shows the radio button and stores it in
		// currentAction.
		if (currentAction != null) {
			currentAction.setVisibility(View.GONE);
		}
		
		 switch(action){
        case MENU:
			currentAction = null;
        	break;
        case CHECKBOX:
        	checkBox = (CheckBox) this.findViewById(R.id.checkbox);
        	checkBox.setVisibility(VISIBLE);
        	currentAction = checkBox;
        	break;
        case RADIOBUTTON:
        	radioButton = (RadioButton) this.findViewById(R.id.radiobutton);
        	radioButton.setVisibility(VISIBLE);
        	currentAction = radioButton;
        	break;
        case TOGGLE_BUTTON:
        	toggleButton = (ToggleButton) this.findViewById(R.id.togglebutton);
        	toggleButton.setVisibility(VISIBLE);
        	currentAction = toggleButton;
        	break;
        default:
        	//Do nothing
        }
	}
	
	/**
	 * Sets the text.
	 * 
	 * @param text The text as a String
	 */
	public void setText(String text){
		textView.setText(text);
	}
	
	public void setText(int text){
		// The resource ID is resolved through getResources, which throws
		// Resources.NotFoundException for an unknown ID.
		textView.setText(getResources().getString(text));
	}
	
	public ImageView getIconImageView() {
		return iconImageView;
	}

	public void setIconImageView(ImageView icon) {
		// Only the field changes. The icon view already in the layout stays, and getIconImageView
		// returns the passed view from then on.
		this.iconImageView = icon;
	}
	
	/**
	 * @param pending <code>true</code> if will show the "pending" text in place of the action view,
	 * <code>false</code> if will show the action view.
	 */
	public void setPending(boolean pending) {
		// The two views trade places: true shows the label in place of the control, and false
		// restores the control and hides the label.
		if(pending){
			currentAction.setVisibility(View.GONE);
			pendingText.setVisibility(View.VISIBLE);
		}
		else{
			currentAction.setVisibility(View.VISIBLE);
			pendingText.setVisibility(View.GONE);
		}
	}

	public CompoundButton getCurrentAction() {
		return currentAction;
	}
}
