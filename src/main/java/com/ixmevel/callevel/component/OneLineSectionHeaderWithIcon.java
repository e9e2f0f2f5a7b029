/*
 * Section header showing an icon and one line of text. Both are read from XML attributes in the
 * constructor and can be replaced later through the setters. The header always gets
 * foundationLighter as its background colour.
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

public class OneLineSectionHeaderWithIcon extends LinearLayout {

    final View view;
    private ImageView iconImageView;
    private TextView textView;

    public OneLineSectionHeaderWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable icon;
        String text;

        //Load attributes
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.OneLineSectionHeaderWithIcon, 0, 0);

        //Load values for attributes
        try {
            icon = array.getDrawable(0);
            text = array.getString(1);
        } finally {
            array.recycle();
        }

        //Load view
        view = LayoutInflater.from(context).inflate(R.layout.section_header_one_line_icon, this);
        iconImageView = view.findViewById(R.id.icon);
        iconImageView.setImageDrawable(icon);
        textView = view.findViewById(R.id.text);
        textView.setText(text);
        // Passing a null theme resolves the colour without theme attributes.
        int backgroundColor = getResources().getColor(R.color.foundationLighter, null);
        setBackgroundColor(backgroundColor);
    }

    public void setIcon(Drawable drawable) {
        this.iconImageView.setImageDrawable(drawable);
    }

    public void setText(String newText) {
        this.textView.setText(newText);
    }
}
