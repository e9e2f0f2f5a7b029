/*
 * Shows a horizontal row with an icon, a text and one checkable control chosen at construction: a
 * CheckedTextView when the row is in a list, or a CheckBox otherwise. Only the chosen control is
 * looked up and made visible, so exactly one of checkboxView and listCheckboxView is assigned, and
 * each state method branches on which one it is. In CheckBox mode the whole row is clickable and
 * onClick toggles the box while it is enabled. In list mode this class handles no clicks.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class OneLineActionableCellWithIconSelectableCheckmark extends LinearLayout implements View.OnClickListener {
	
	private ImageView iconView;
	private TextView textView;
    /**
     * Exactly one of this field and listCheckboxView is assigned by a constructor. The one left
     * null tells the other methods which mode the row is in.
     */
    private CheckBox checkboxView;
	private CheckedTextView listCheckboxView;
	
	public OneLineActionableCellWithIconSelectableCheckmark(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
		
		TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineActionableCellWithIconSelectableCheckmark, 0, 0);
		Drawable icon;
		String text;
		Boolean isChecked;
		Boolean isInList;
		Boolean isEnabled;
		try {
			// Styleable indices: 4 is the icon, 3 the text, 0 checked (default false), 2 in-list
			// (default false) and 1 enabled (default true).
			icon = programmaticAttributes.getDrawable(4);
			text = programmaticAttributes.getString(3);
			isChecked = programmaticAttributes.getBoolean(0, false);
			isInList = programmaticAttributes.getBoolean(2, false);
			isEnabled = programmaticAttributes.getBoolean(1, true);
		} finally {
			programmaticAttributes.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(2130903075, this);
		
		iconView = (ImageView) view.findViewById(R.id.icon);
		if(icon != null) {
			iconView.setImageDrawable(icon);
		}
		
		textView = (TextView) view.findViewById(R.id.text);
		if(text != null) {
			textView.setText(text);
		}
		
		// In list mode the control's state is applied, but no click listener is set.
		if(isInList) {
			listCheckboxView = (CheckedTextView) view.findViewById(R.id.listCheckbox);
			listCheckboxView.setVisibility(View.VISIBLE);

			if(isChecked) {
				listCheckboxView.setChecked(true);
			}
			// Only the non-default false is written; true leaves whatever the layout set.
			if(!isEnabled) {
				listCheckboxView.setEnabled(isEnabled);
			}
		}else {
			checkboxView = (CheckBox) view.findViewById(R.id.checkbox);
			checkboxView.setVisibility(View.VISIBLE);

			if(isChecked) {
				checkboxView.setChecked(true);
			}
			if(!isEnabled) {
				checkboxView.setEnabled(isEnabled);
			}
			
            // The row, not only the box, receives taps, and onClick flips the box.
            setClickable(true);
            setOnClickListener(this);
		}

    }
	
	/**
	 * Makes the same mode choice as the attribute constructor but applies no icon, text or state.
	 */
	public OneLineActionableCellWithIconSelectableCheckmark(Context context, Boolean isInList) {
        super(context);
        this.setOrientation(HORIZONTAL);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2130903075, this);
        
        iconView = (ImageView) view.findViewById(R.id.icon);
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
    
    public void setIcon(Drawable drawable) {
    	if(iconView != null) {
    		iconView.setImageDrawable(drawable);
    	}
    }
    
    /**
     * Exposes the ImageView so callers can change it beyond setIcon.
     */
    public ImageView getIconView() {
		return iconView;
	}

	public void setText(String text) {
    	if(textView != null) {
    		textView.setText(text);
    	}
    }
    
    /**
     * Forwards to whichever control the constructor chose. A null argument cannot be unboxed for
     * the widget call.
     */
    public void setChecked(Boolean isChecked) {
        if(checkboxView != null) {
        	checkboxView.setChecked(isChecked);
        }else {
        	listCheckboxView.setChecked(isChecked);
        }
    }

	/**
	 * This takes a Boolean, so it overloads View.setEnabled(boolean) rather than overriding it. A
	 * call with a primitive boolean resolves to View.setEnabled, because Java prefers the overload
	 * that needs no boxing, and that changes the row rather than the control.
	 */
	public void setEnabled(Boolean isEnabled) {
        if(checkboxView != null) {
            checkboxView.setEnabled(isEnabled);
        }else {
            listCheckboxView.setEnabled(isEnabled);
        }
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
