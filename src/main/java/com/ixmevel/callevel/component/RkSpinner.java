/*
 * Spinner-like row view with a label, a value text and an image, inflated from the same layout by
 * each constructor. The XML constructors read plain "label" and "value" attributes. The setters
 * later change the texts, and setClickable ties the image's visibility to whether the view is
 * clickable.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class RkSpinner extends RelativeLayout {

	/**
	 * A null namespace makes the attribute lookups below match unprefixed attribute names such as
	 * label="..." rather than names in an app namespace.
	 */
	private final String NAMESPACE = null;
	
	private TextView label;
	private TextView value;
	private ImageView image;
	
    public RkSpinner(final Context context)
    {
    	super(context);
    	LayoutInflater.from(context).inflate(R.layout.rk_spinner,this,true);
    	label = (TextView) findViewById(R.id.label);
        value = (TextView) findViewById(R.id.value);
        image = (ImageView) findViewById(R.id.image);
    }
 
    public RkSpinner(final Context context,final AttributeSet attrs)
    {
    	super(context,attrs);
    	LayoutInflater.from(context).inflate(R.layout.rk_spinner,this,true);
        label = (TextView) findViewById(R.id.label);
        value = (TextView) findViewById(R.id.value);
        image = (ImageView) findViewById(R.id.image);
        
        label.setText(attrs.getAttributeValue(NAMESPACE,"label"));
        // A value given as a resource reference is used as a string resource id. -1 is the default
        // returned when the attribute is not a resource; in that case the raw text is used, and if
        // that is absent too, the value text from the layout is kept.
        int valueResource = attrs.getAttributeResourceValue(NAMESPACE, "value", -1);
        if (valueResource == -1)
        {
 	       	String valueString = attrs.getAttributeValue(NAMESPACE, "value");
        	if (valueString != null)
        		value.setText(valueString);
        }
        else
        {
        	value.setText(valueResource);
        }
    }
 
    public RkSpinner(final Context context,final AttributeSet attrs, final int defStyle)
    {
    	super(context,attrs,defStyle);
    	LayoutInflater.from(context).inflate(R.layout.rk_spinner,this,true);
    	label = (TextView) findViewById(R.id.label);
        value = (TextView) findViewById(R.id.value);
        image = (ImageView) findViewById(R.id.image);
        
        label.setText(attrs.getAttributeValue(NAMESPACE,"label"));
        // This constructor reads the value only as raw text, with no resource lookup.
        String valueString = attrs.getAttributeValue(NAMESPACE, "value");
        if (valueString != null)
        	value.setText(valueString);
    }
    
    public void setValue(String valueString)
    {
    	if (value != null)
    		value.setText(valueString);
    }
    
    public void setValue(int resid)
    {
    	value.setText(resid);
    }
    
    public void setLabel(String labelString)
    {
    	if (label != null)
    		label.setText(labelString);
    }
    
    public void setClickable(boolean clickable)
    {
        super.setClickable(clickable);
        if (image != null)
        {
            // INVISIBLE keeps the image's space when the view is not clickable, so the label and
            // value do not shift when clickability changes.
            if (clickable)
                image.setVisibility(View.VISIBLE);
            else
                image.setVisibility(View.INVISIBLE);
        }
    }
}
