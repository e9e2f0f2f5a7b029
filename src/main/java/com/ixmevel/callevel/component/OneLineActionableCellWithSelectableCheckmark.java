/*
 * Shows a row with a text and one checkable control chosen at construction: a CheckedTextView for
 * list use or a CheckBox otherwise, with the unused field left null. Each state method branches on
 * which of the two fields is set. In CheckBox mode the row itself is clickable and onClick toggles
 * the box while it is enabled. setCellEnabled changes the control, the text colour and the row's
 * own enabled flag together.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class OneLineActionableCellWithSelectableCheckmark extends RelativeLayout implements View.OnClickListener {

    private TextView textView;
    private CheckBox checkboxView;
	private CheckedTextView listCheckboxView;

	public OneLineActionableCellWithSelectableCheckmark(Context context, AttributeSet attrs) {
        super(context, attrs);

		TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineActionableCellWithSelectableCheckmark, 0, 0);
		String text;
		Boolean isChecked;
		Boolean isInList;
		Boolean isEnabled;
		try {
			// Styleable indices: 3 is the text, 0 checked (default false), 2 in-list (default
			// false) and 1 enabled (default true).
			text = programmaticAttributes.getString(3);
			isChecked = programmaticAttributes.getBoolean(0, false);
			isInList = programmaticAttributes.getBoolean(2, false);
			isEnabled = programmaticAttributes.getBoolean(1, true);
		} finally {
			programmaticAttributes.recycle();
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(2130903076, this);

		textView = (TextView) view.findViewById(R.id.text);
		if(text != null) {
			textView.setText(text);
		}
		
		// In list mode no click listener is set, so row taps do not toggle the control here.
		if(isInList) {
			listCheckboxView = (CheckedTextView) view.findViewById(R.id.listCheckbox);
			listCheckboxView.setVisibility(View.VISIBLE);

			if(isChecked) {
				listCheckboxView.setChecked(true);
			}
			if(!isEnabled) {
				listCheckboxView.setEnabled(isEnabled);
			}
		} else {
			checkboxView = (CheckBox) view.findViewById(R.id.checkbox);
			checkboxView.setVisibility(View.VISIBLE);

			if(isChecked) {
				checkboxView.setChecked(true);
			}
			if(!isEnabled) {
				checkboxView.setEnabled(isEnabled);
			}
			
            // Makes the whole row take taps, and onClick flips the CheckBox.
            setClickable(true);
            setOnClickListener(this);
		}

    }
	
	/**
	 * Inflates the same layout and picks the mode, but applies no text or state.
	 */
	public OneLineActionableCellWithSelectableCheckmark(Context context, Boolean isInList ) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2130903076, this);

        textView = (TextView) view.findViewById(R.id.text);
        
        if(isInList) {
			listCheckboxView = (CheckedTextView) view.findViewById(R.id.listCheckbox);
			listCheckboxView.setVisibility(View.VISIBLE);
        }else {
        	checkboxView = (CheckBox) view.findViewById(R.id.checkbox);
			checkboxView.setVisibility(View.VISIBLE);
			
            setClickable(true);
            setOnClickListener(this);
        }
    }
    
    public void setText(String text) {
    	if(textView != null) {
    		textView.setText(text);
    	}
    }
    
    public void setChecked(Boolean isChecked) {
        if(checkboxView != null) {
        	checkboxView.setChecked(isChecked);
        }else {
        	listCheckboxView.setChecked(isChecked);
        }
    }

	/**
	 * Keeps three things in step: the control's enabled flag, the text colour (one colour resource
	 * when enabled, another when disabled) and the row's enabled flag. The argument must not be
	 * null, because it is unboxed.
	 */
	public void setCellEnabled(Boolean isEnabled) {
        if(checkboxView != null) {
            checkboxView.setEnabled(isEnabled);
        }else {
            listCheckboxView.setEnabled(isEnabled);
        }
		if (isEnabled) {
            textView.setTextColor(getResources().getColor(2131689607));
        } else {
            textView.setTextColor(getResources().getColor(2131689596));
        }
        // The Boolean is unboxed and this resolves to View.setEnabled(boolean) on the row itself.
        setEnabled(isEnabled);
    }

    public boolean isChecked() {
        if(checkboxView != null) {
            return checkboxView.isChecked();
        }
        return listCheckboxView.isChecked();
    }

    @Override
    public boolean isEnabled() {
        if(checkboxView != null) {
            return checkboxView.isEnabled();
        }
        return listCheckboxView.isEnabled();
    }

    @Override
    public void onClick(View v) {
        if(isEnabled()) {
            if(isChecked()) {
                setChecked(false);
            } else {
                setChecked(true);
            }
        }
    }

}
