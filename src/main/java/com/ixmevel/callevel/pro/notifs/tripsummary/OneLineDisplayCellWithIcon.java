/*
 * Compound row that inflates an icon-and-text layout into itself and fills it from the
 * OneLineDisplayCellWithIcon XML attributes. setText later replaces only the text.
 */
package com.ixmevel.callevel.pro.notifs.tripsummary;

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

public class OneLineDisplayCellWithIcon extends LinearLayout {

    private ImageView iconImageView;
    private TextView textView;

    public OneLineDisplayCellWithIcon(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final Drawable icon;
        final String text;
        // Indexes 0 and 1 are positions in the styleable array, so they follow the order of its
        // declared attributes. A missing attribute gives null, leaving the image or text empty.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineDisplayCellWithIcon, 0, 0);
        try {
            icon = ta.getDrawable(0);
            text = ta.getString(1);
        } finally {
            // recycle in finally returns the TypedArray even if a read throws.
            ta.recycle();
        }

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root, the inflated children are attached to this LinearLayout and the
        // returned view is this view itself.
        View v = inflater.inflate(R.layout.display_cell_one_line_with_icon, this);

        iconImageView = (ImageView)v.findViewById(R.id.icon);
        iconImageView.setImageDrawable(icon);

        textView = (TextView)v.findViewById(R.id.text);
        textView.setText(text);
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

}
