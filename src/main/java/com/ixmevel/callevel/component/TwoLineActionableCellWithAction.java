/*
 * Builds a list-row view with one or two text lines and one selectable control, picked by an
 * ActionableCellAction that is either passed in code or read from XML attributes. Both
 * constructors end in init, which reads the styled attributes, inflates the layout into this view,
 * binds the two text views and shows the control that matches the action. The setters then change
 * text, color and hint on the bound views. The second line is hidden whenever its text is null or
 * empty, so a one-line cell keeps no room for it.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class TwoLineActionableCellWithAction extends LinearLayout {
    
    /**
     * Only the control matching the action is looked up, so the others stay null; getSpinner
     * returns null unless the action is SPINNER.
     */
    private CheckBox checkBox;
    private RadioButton radioButton;
    private Spinner spinner;
    
    public TextView firstLineTextView;
    public TextView secondLineTextView;
    
    /**
     * Default for the XML constructor: field initializers run after super(), so init sees CHECKBOX
     * unless the attribute overrides it.
     */
    private ActionableCellAction action = ActionableCellAction.CHECKBOX;
    
    public TwoLineActionableCellWithAction(Context context, ActionableCellAction action) {
        super(context);
        this.action = action;
        // With null attributes the styled array holds no values, so the passed action becomes the
        // default; passing RADIOBUTTON gives ta.getInteger(0, RADIOBUTTON's value), which selects
        // the radio button.
        init(context, null);
        setBackgroundColor(getResources().getColor(R.color.background_white));      
    }
    public TwoLineActionableCellWithAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 below are positions in this styleable array, so reordering its
        // attributes changes which value each read gets.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TwoLineActionableCellWithAction,0,0);

        String firstLineText, secondLineText;
        try {
        	firstLineText = ta.getString(1);
        	secondLineText = ta.getString(2);
			action = ActionableCellAction.getEnum(ta.getInteger(0, action.getValue()));
        }
        finally {
        	// The TypedArray must be recycled once read; finally frees it even if a read throws.
        	ta.recycle();
        }


        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the layout's views children of the cell, so the lookups on the
        // returned view find them.
        View view = mInflater.inflate(R.layout.two_line_actionable_cell_with_action_layout, this); 
        firstLineTextView = (TextView) view.findViewById(R.id.first_line_tv);
        firstLineTextView.setText(firstLineText);
        secondLineTextView = (TextView) view.findViewById(R.id.second_line_tv);
        if ((secondLineText != null) && (secondLineText.length() != 0)) {
        	secondLineTextView.setText(secondLineText);
        	secondLineTextView.setVisibility(View.VISIBLE);
        } else {
        	secondLineTextView.setVisibility(View.GONE);
        }
		// Only the matching control becomes visible; an action with no case here shows none.
		switch (action) {
		case CHECKBOX:
			checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			checkBox.setVisibility(View.VISIBLE);
			break;
		case RADIOBUTTON:
			radioButton = (RadioButton) view
					.findViewById(R.id.radiobutton);
			radioButton.setVisibility(View.VISIBLE);
			break;
		case SPINNER:
			// if this option is selected, hide the text views...
			firstLineTextView.setVisibility(View.GONE);
			secondLineTextView.setVisibility(View.GONE);
			spinner = (Spinner) view.findViewById(R.id.spinner);
			spinner.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
    }
    public void setFirstLineText(CharSequence text) {
    	firstLineTextView.setText(text);
    }
    public void setFirstLineTextColor(int color) {
    	firstLineTextView.setTextColor(color);
    }
    /**
     * Follows the same rule as init: null or "" hides the line, and any other text shows it.
     */
    public void setSecondLineText(CharSequence text) {
    	if ((text != null) && (text.length() != 0)) {
    		secondLineTextView.setVisibility(View.VISIBLE);
    	} else {
        	secondLineTextView.setVisibility(View.GONE);
    	}
    	secondLineTextView.setText(text);
    }
    public void setSecondLineText(int stringResourceId) {
    	// getString throws Resources.NotFoundException for an unknown id before any visibility
    	// change.
    	CharSequence text = getResources().getString(stringResourceId);
    	if ((text != null) && (text.length() != 0)) {
    		secondLineTextView.setVisibility(View.VISIBLE);
    	} else {
        	secondLineTextView.setVisibility(View.GONE);
    	}
    	secondLineTextView.setText(text);
    }
    public void setSecondLineTextColor(int color) {
    	secondLineTextView.setTextColor(color);
    }
    public void setSecondLineHint(int hint) {
    	secondLineTextView.setHint(hint);
    }
    public void setSecondLineHint(CharSequence hint) {
    	secondLineTextView.setHint(hint);
    }
	public Spinner getSpinner() {
		return spinner;
	}

}
