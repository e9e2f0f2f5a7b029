/*
 * A full-width button component that wraps one inner Button, which is inflated from a layout into
 * this LinearLayout. The XML constructor applies text and a background from styled attributes; the
 * plain constructor leaves both unset. The click listener, text, enabled state and background
 * resource are all passed to the inner button. Clicks on the inner button are reported to the
 * outer listener with this component as the view.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.android.R;

public class AnchoredFullWidthRaisedButton extends LinearLayout implements View.OnClickListener{
    
    private Button anchoredButton;
    private OnClickListener listener;
    
    public AnchoredFullWidthRaisedButton(Context context) {
        super(context);
        
        LayoutInflater buttonInflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buttonInflater.inflate(com.ixmevel.callevel.pro.R.layout.full_width_raised_button, this);
        anchoredButton = (Button) this.findViewById(R.id.button);
    }
    
    public AnchoredFullWidthRaisedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray attr = context.getTheme().obtainStyledAttributes(
            attrs,
            com.ixmevel.callevel.pro.R.styleable.AnchoredFullWidthRaisedButton,
            0, 0);
        
        String text;
        Drawable backgroundDrawable;
        
        try {
            // Attributes are read by index into the styleable array, and the finally block
            // recycles the TypedArray even if a read throws.
            text = attr.getString(1);
            backgroundDrawable = attr.getDrawable(0);
        } finally {
            attr.recycle();
        }
        
        LayoutInflater buttonInflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cellView = buttonInflater.inflate(com.ixmevel.callevel.pro.R.layout.full_width_raised_button, this);
        anchoredButton = (Button) cellView.findViewById(R.id.button);
        
        anchoredButton.setText(text);
        anchoredButton.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is kept here and this component registers itself on the inner button, so
        // onClick can dispatch again with the wrapper as the source.
        this.listener = listener;
        anchoredButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == anchoredButton && listener != null){
            listener.onClick(this);
        }
    }
    
    public void setText(String text){
        anchoredButton.setText(text);
    }
    
    public void setText(int text){
        anchoredButton.setText(text);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner button changes; the enabled state of this layout itself is left as it
        // was.
        anchoredButton.setEnabled(enabled);
    }
    
    @Override
    public void setBackgroundResource(int resid) {
        anchoredButton.setBackgroundResource(resid);
    }

}
