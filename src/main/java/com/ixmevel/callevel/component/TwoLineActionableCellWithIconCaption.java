/*
 * Row view with an icon, a caption text beside it and one or two text lines, all filled from XML
 * attributes in the constructor. The layout is inflated into this view and each subview is bound
 * once, and the second line collapses when its text is empty. hideCaptionTextView removes the
 * caption together with the icon's margins, so the icon no longer keeps room for the caption.
 * getCaptionText exposes the caption view for direct changes.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class TwoLineActionableCellWithIconCaption extends LinearLayout {
    
    private ImageView iconImageView;
    private TextView firstLineTextView;
    private TextView secondLineTextView;
    private TextView captionTextView;
    
    public TwoLineActionableCellWithIconCaption(Context context, AttributeSet attrs) {
        super(context, attrs);
        String captionText, firstLineText, secondLineText;
        Drawable imageIcon;
        
        //grab the arguments from XML
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.TwoLineActionableCellWithIconCaption,0,0);
        // Attribute indices 4, 0, 1 and 3 of the styleable are read here; index 2 is not used.
        try {
            imageIcon = ta.getDrawable(4);
            captionText = ta.getString(0);
            firstLineText = ta.getString(1);
            secondLineText = ta.getString(3);
        }
        finally {
            ta.recycle();
        }

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.two_line_actionable_cell_with_icon_caption_layout, this); 
        
        //populate subviews...
        iconImageView = (ImageView) view.findViewById(R.id.icon);
        // Called even when the attribute is absent, which passes null and leaves the icon empty.
        iconImageView.setImageDrawable(imageIcon);
        captionTextView = (TextView) view.findViewById(R.id.caption_text);
        captionTextView.setText(captionText);
        firstLineTextView = (TextView) view.findViewById(R.id.first_line_tv);
        firstLineTextView.setText(firstLineText);
        secondLineTextView = (TextView) view.findViewById(R.id.second_line_tv);
        // null or "" hides the second line, and anything else shows it.
        if ((secondLineText != null) && (secondLineText.length() != 0)) {
            secondLineTextView.setText(secondLineText);
            secondLineTextView.setVisibility(View.VISIBLE);
        } else {
            secondLineTextView.setVisibility(View.GONE);
        }
    }
    
    public void setFirstLineText(CharSequence text) {
        firstLineTextView.setText(text);
    }
    
    public void setSecondLineText(CharSequence text) {
        if ((text != null) && (text.length() != 0)) {
            secondLineTextView.setVisibility(View.VISIBLE);
        } else {
            secondLineTextView.setVisibility(View.GONE);
        }
        secondLineTextView.setText(text);
    }
    
    public void setImageIcon(Drawable imageIcon) {
        iconImageView.setImageDrawable(imageIcon);
    }
    
    public void setCaptionText(CharSequence text) {
        captionTextView.setText(text);
    }
    
    public void hideCaptionTextView() {
        captionTextView.setVisibility(View.GONE);
        // The cast requires the icon's parent to be a LinearLayout, or it throws
        // ClassCastException. Setting the params back after zeroing the margins makes the icon
        // request a new layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconImageView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        iconImageView.setLayoutParams(lp);
    }

    /**
     * Returns the view itself, not its text, so callers can also change its style or visibility.
     */
    public TextView getCaptionText() {
        return captionTextView;
    }
}
