/*
 * Row view with an icon, one or two text lines and one switchable control: a check box, radio
 * button or toggle button. The constructor reads the XML attributes, inflates the layout into this
 * view, binds and fills the icon and text views, then calls setAction to show the control named by
 * the action attribute. setAction can be called again later. currentAction remembers the control
 * now shown, so the next call can hide it, and getCurrentAction hands that control out for reading
 * or changing its checked state.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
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

public class TwoLineActionableCellWithIconAction extends LinearLayout {

    /* Components */
    private ImageView iconImageView;
    private TextView firstLineTextView;
    private TextView secondLineTextView;
    private RadioButton radioButton;
    private ToggleButton toggleButton;
    private CheckBox checkBox;
    private TextView pendingText;
    
    /* Supporting private instance variables */
    private CompoundButton currentAction;
    
    public TwoLineActionableCellWithIconAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        String firstLineText, secondLineText;
        Drawable imageIcon;
        ActionableCellAction action;
        
        // grab the arguments from XML
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.TwoLineActionableCellWithIconAction,0,0);
        try {
            imageIcon = ta.getDrawable(3);
            firstLineText = ta.getString(1);
            secondLineText = ta.getString(2);
            // A missing action attribute falls back to CHECKBOX's value.
            action = ActionableCellAction.getEnum(ta.getInteger(0, ActionableCellAction.CHECKBOX.getValue()));
        }
        finally {
            ta.recycle();
        }

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.two_line_actionable_cell_with_icon_action_layout, this); 
        
        // populate subviews...
        iconImageView = (ImageView) view.findViewById(R.id.icon);
        // Set without a null check, so a missing icon attribute passes null and clears any image
        // the layout had.
        iconImageView.setImageDrawable(imageIcon);
        
        firstLineTextView = (TextView) view.findViewById(R.id.first_line_tv);
        firstLineTextView.setText(firstLineText);
        
        secondLineTextView = (TextView) view.findViewById(R.id.second_line_tv);
        if ((secondLineText != null) && (secondLineText.length() != 0)) {
            secondLineTextView.setText(secondLineText);
            secondLineTextView.setVisibility(View.VISIBLE);
        } else {
            secondLineTextView.setVisibility(View.GONE);
        }
        
        pendingText = (TextView) view.findViewById(R.id.pending_text);

        // Runs last so the controls are looked up on the already inflated layout.
        setAction(action);
    }
    
    /*
     * Hide all other views except the one specified
     */
    public void setAction(ActionableCellAction action) {
    	// Hiding the old control first means that switching from CHECKBOX to TOGGLE_BUTTON leaves
    	// only the toggle button visible. For an action with no case, the old control is still
    	// hidden and currentAction keeps pointing at it.
    	if (currentAction != null)
    		currentAction.setVisibility(View.GONE);
		switch (action) {
		case CHECKBOX:
			// Each call searches from this view; the found control is kept both in its own field
			// and in currentAction.
			checkBox = (CheckBox) findViewById(R.id.checkbox);
			checkBox.setVisibility(View.VISIBLE);
			currentAction = checkBox;
			break;
		case RADIOBUTTON:
			radioButton = (RadioButton) findViewById(R.id.radiobutton);
			radioButton.setVisibility(View.VISIBLE);
			currentAction = radioButton;
			break;
		case TOGGLE_BUTTON:
			toggleButton = (ToggleButton) findViewById(R.id.togglebutton);
			toggleButton.setVisibility(View.VISIBLE);
			currentAction = toggleButton;
			break;
		default:
			break;
		}
    }
    
    public void setFirstLineText(String text) {
        firstLineTextView.setText(text);
    }
    
    public void setSecondLineText(String text) {
        if ((text != null) && (text.length() != 0)) {
            secondLineTextView.setVisibility(View.VISIBLE);
        } else {
            secondLineTextView.setVisibility(View.GONE);
        }
        secondLineTextView.setText(text);
    }
    
    public void setSecondLineText(int resId) {
        // getString throws Resources.NotFoundException for an unknown id before any visibility
        // change.
        CharSequence text = getResources().getString(resId);
        if ((text != null) && (text.length() != 0)) {
            secondLineTextView.setVisibility(View.VISIBLE);
        } else {
            secondLineTextView.setVisibility(View.GONE);
        }
        secondLineTextView.setText(text);
    }
    
    public ImageView getIconImageView() {
        return iconImageView;
    }

    /**
     * Only replaces the reference that getIconImageView returns; the inflated icon stays in the
     * layout.
     */
    public void setIconImaveView(ImageView iconImageView) {
        this.iconImageView = iconImageView;
    }
    public CompoundButton getCurrentAction() {
    	return currentAction;
    }
}
