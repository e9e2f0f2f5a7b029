/*
 * Shows a horizontal row with an icon, a text and a check indicator, where the checked state is
 * shown only by whether an indicator is visible. Both constructors inflate the same layout into
 * this view and look up its four children, and the attribute constructor also applies the icon,
 * text and starting state read from XML. Each constructor sets the CheckBox checked once, so
 * setChecked only picks which indicator is shown, using the plain ImageView instead when
 * useSimpleCheckIcon is true.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class OneLineActionableCellWithIconCheckmark extends LinearLayout {
	
	private ImageView iconView;
	private TextView textView;
    private CheckBox checkmarkView;
    private ImageView simpleCheckView;
    /**
     * Decides which indicator setChecked drives. It is read from styleable index 2 or taken from
     * the constructor argument, and nothing here changes it later.
     */
    private boolean useSimpleCheckIcon;
	
	public OneLineActionableCellWithIconCheckmark(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
		
		TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineActionableCellWithIconCheckmark, 0, 0);
		Drawable icon;
		String text;
		Boolean isChecked;
		try { 
			// Styleable indices: 3 is the icon, 1 the text, 0 the starting checked state and 2 the
			// simple-icon flag. The finally block recycles the TypedArray even if a read throws.
			icon = programmaticAttributes.getDrawable(3);
			text = programmaticAttributes.getString(1);
			isChecked = programmaticAttributes.getBoolean(0, false);
			
			useSimpleCheckIcon = programmaticAttributes.getBoolean(2, false);
		} finally {
			programmaticAttributes.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children to this cell and returns
		// this, so the lookups below search this cell.
		View view = inflater.inflate(2130903074, this);
		
		iconView = (ImageView) view.findViewById(R.id.icon);
		// A missing attribute yields null, and the layout's own icon is then kept.
		if(icon != null) {
			iconView.setImageDrawable(icon);
		}
		
		textView = (TextView) view.findViewById(R.id.text);
		if(text != null) {
			textView.setText(text);
		}
        
        simpleCheckView = (ImageView) view.findViewById(R.id.simple_check_view);
        checkmarkView = (CheckBox) view.findViewById(R.id.checkmark);
        // The CheckBox is set checked here and never unchecked, so its visibility alone shows the
        // state.
        checkmarkView.setChecked(true);
		// This must come after the view lookups and after useSimpleCheckIcon is read, because
		// setChecked uses both indicator views and the flag.
		setChecked(isChecked);

    }
	
	public OneLineActionableCellWithIconCheckmark(Context context) {
		this(context, false);
    }
	
    /**
     * Applies no attributes and does not set an orientation, so the LinearLayout default of
     * horizontal applies.
     */
    public OneLineActionableCellWithIconCheckmark(Context context, boolean useSimpleCheckIcon) {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2130903074, this);
        
        iconView = (ImageView) view.findViewById(R.id.icon);
        textView = (TextView) view.findViewById(R.id.text);
        simpleCheckView = (ImageView) view.findViewById(R.id.simple_check_view);
        checkmarkView = (CheckBox) view.findViewById(R.id.checkmark);
        checkmarkView.setChecked(true);
        
        // Assigned after inflation. Since setChecked is not called here, both indicators keep the
        // layout's visibility until the first setChecked call.
        this.useSimpleCheckIcon = useSimpleCheckIcon;
    }
    
    public void setIcon(Drawable drawable) {
    	if(iconView != null) {
    		iconView.setImageDrawable(drawable);
    	}
    }
    
    public void setText(String text) {
    	if(textView != null) {
    		textView.setText(text);
    	}
    }
    
    /**
     * In simple-icon mode the CheckBox is hidden with GONE so it takes no space, and the ImageView
     * becomes the target. An unchecked target gets INVISIBLE, so it keeps its space and the text
     * does not shift. For example, useSimpleCheckIcon true and checked false leave the CheckBox
     * GONE and the ImageView INVISIBLE.
     */
    public void setChecked(boolean checked) {
        View viewToModify = checkmarkView;
        
        if(useSimpleCheckIcon) {
        	checkmarkView.setVisibility(View.GONE);
        	viewToModify = simpleCheckView;
        	// Made visible here, then overwritten on the next step by the checked state.
        	simpleCheckView.setVisibility(View.VISIBLE);
        }
        
        viewToModify.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

}
