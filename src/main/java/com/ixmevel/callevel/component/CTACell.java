/*
 * Shows an icon and two lines of text taken from XML attributes, plus a close button whose click
 * handling the caller supplies. All content is read and bound once in the constructor. Afterwards
 * only the close listener can change.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class CTACell extends LinearLayout {
    private ImageView iconImageView;
    private  TextView firstLineTextView;
    private  TextView secondLineTextView;
    private  ImageButton closeImageButton;

    public CTACell(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable image;
        String firstLine;
        String secondLine;

        // Load attributes
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CTACell,0, 0);

        // Reads by index within the CTACell styleable, and absent attributes pass through as null.
        // The finally block recycles the array even if a read throws.
        try {
            image = array.getDrawable(1);
            firstLine = array.getString(0);
            secondLine = array.getString(2);
        } finally {
            array.recycle();
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this LinearLayout, so the layout's views become its children and
        // the lookups below search within them.
        View layoutView = layoutInflater.inflate(R.layout.cta_cell, this);

        iconImageView = layoutView.findViewById(R.id.icon);
        iconImageView.setImageDrawable(image);

        firstLineTextView = layoutView.findViewById(R.id.firstLineText);
        firstLineTextView.setText(firstLine);

        secondLineTextView = layoutView.findViewById(R.id.secondLineText);
        secondLineTextView.setText(secondLine);

        closeImageButton = layoutView.findViewById(R.id.closeButton);
    }

    /**
     * Usable any time after construction, since the button is found in the constructor.
     */
    public void setCloseButtonOnClickListener(OnClickListener clickListener) {
        closeImageButton.setOnClickListener(clickListener);
    }
}
