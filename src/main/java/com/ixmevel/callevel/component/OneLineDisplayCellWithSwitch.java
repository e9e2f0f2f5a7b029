/*
 * Shows a row with a text and a CompoundButton looked up by the switch_widget id, and can be built
 * from XML attributes or in code. Each constructor inflates the same layout, looks up both
 * children, makes the button visible and marks the row clickable, but this class sets no click
 * listener. Checked and enabled state live on the button: isChecked and isEnabled report the
 * button's state, and setCellEnabled updates the button, the text colour and the row's enabled
 * flag together.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import com.ixmevel.callevel.pro.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OneLineDisplayCellWithSwitch extends RelativeLayout {
	
	private TextView textView;
	// Switch by default, but can be switched out for a checkbox, toggle, etc.
    private CompoundButton switchView;

	public OneLineDisplayCellWithSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
		
		TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, com.ixmevel.callevel.pro.R.styleable.OneLineDisplayCellWithSwitch, 0, 0);
		String text;
		Boolean isChecked;
		Boolean isEnabled;
		try {
			// Styleable indices: 2 is the text, 0 checked (default false) and 1 enabled (default
			// true).
			text = programmaticAttributes.getString(2);
			isChecked = programmaticAttributes.getBoolean(0, false);
			isEnabled = programmaticAttributes.getBoolean(1, true);
		} finally {
			programmaticAttributes.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(2130903167, this);
		
		textView = (TextView) view.findViewById(R.id.text);
		if(text != null) {
			textView.setText(text);
		}
		
		switchView = (CompoundButton) view.findViewById(com.ixmevel.callevel.pro.R.id.switch_widget);
		switchView.setVisibility(View.VISIBLE);

		// Only non-default values are written; otherwise the layout's own button state stands.
		if(isChecked) {
			switchView.setChecked(true);
		}
		if(!isEnabled) {
			switchView.setEnabled(false);
		}
			
		// Clickable, but this class sets no OnClickListener, so any response to row taps is left
		// to callers.
		setClickable(true);
    }
	
	/**
	 * Builds the row without attributes, so the layout's text and button state are kept, and no
	 * background is set.
	 */
	public OneLineDisplayCellWithSwitch(Context context, Boolean inList) {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2130903167, this);
        
        textView = (TextView) view.findViewById(R.id.text);
        
		switchView = (CompoundButton) view.findViewById(com.ixmevel.callevel.pro.R.id.switch_widget);
		switchView.setVisibility(View.VISIBLE);
			
        setClickable(true);
    }
	
	public OneLineDisplayCellWithSwitch(Context context) {
        super(context);

        // Set before inflation from a resource id. The attribute constructor leaves the background
        // alone.
        setBackgroundResource(2130838171);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2130903167, this);

        textView = (TextView) view.findViewById(R.id.text);

        switchView = (CompoundButton) view.findViewById(com.ixmevel.callevel.pro.R.id.switch_widget);
        switchView.setVisibility(VISIBLE);

        setClickable(true);
    }
    
    public void setText(String text) {
    	if(textView != null) {
    		textView.setText(text);
    	}
    }
    
    /**
     * The argument must not be null, because it is unboxed for CompoundButton.setChecked.
     */
    public void setChecked(Boolean isChecked) {
        switchView.setChecked(isChecked);
    }

	/**
	 * Keeps the button's enabled flag, the text colour and the row's enabled flag in step, using
	 * one colour resource when enabled and another when disabled.
	 */
	public void setCellEnabled(Boolean isEnabled) {
        switchView.setEnabled(isEnabled);
		if (isEnabled) {
            textView.setTextColor(getResources().getColor(2131689607));
        } else {
            textView.setTextColor(getResources().getColor(2131689596));
        }
        // The Boolean is unboxed and this resolves to View.setEnabled(boolean) on the row.
        setEnabled(isEnabled);
    }

	/**
	 * Applies a third colour resource to the text only. The button and row enabled flags are
	 * untouched, and a later setCellEnabled overwrites this colour.
	 */
	public void setDisabledTextColor() {
		textView.setTextColor(getResources().getColor(2131689604));
	}

    public boolean isChecked() {
        return switchView.isChecked();
    }

    @Override
    public boolean isEnabled() {
        return switchView.isEnabled();
    }

    /**
     * Gives callers the button itself, for listeners or state this class does not wrap.
     */
    public CompoundButton getSwitch() {
        return this.switchView;
    }

}
