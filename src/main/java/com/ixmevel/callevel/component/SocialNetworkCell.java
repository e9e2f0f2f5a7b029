/*
 * Compound view that inflates a row layout into itself and fills its icon and its text from
 * attributes set in the XML that declares it. The attribute values are read first and the styled
 * array recycled before the child views are looked up, then each value is pushed into its child
 * view.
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

public class SocialNetworkCell extends LinearLayout {

    private TextView firstLineTextView;
    private ImageView iconImageView;

    public SocialNetworkCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable icon = null;
        String firstLineText = null;

        // Indices 1 and 0 below are positions in the SocialNetworkCell styleable array; an
        // attribute left out of the XML yields null, which leaves the icon empty and the text
        // blank.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SocialNetworkCell, 0, 0);
        try {
            // Extract custom attributes into local variables
            icon = a.getDrawable(1);
            firstLineText = a.getString(0);
        } finally {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }

        // Inflate the XML layout for this component
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater)context.getSystemService(infService);
        // With a non-null root the inflated layout is attached to this view and the root itself is
        // returned, so v is this cell and the lookups below search its new children.
        View v = li.inflate(R.layout.social_network_cell, this);

        iconImageView = (ImageView) v.findViewById(R.id.icon);
        iconImageView.setImageDrawable(icon);

        firstLineTextView = (TextView) v.findViewById(R.id.firstLineText);
        firstLineTextView.setText(firstLineText);
    }

}
