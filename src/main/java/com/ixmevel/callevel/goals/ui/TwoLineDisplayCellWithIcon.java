/*
 * Reads the icon, both texts and a wrap flag from the view's XML attributes. It then inflates its
 * layout through the overridable inflateComponentView, looks up the children into public fields
 * with populateComponentSubviews, and applies the values. Subclasses swap the layout by overriding
 * inflateComponentView, and the setters afterwards change the children directly.
 */
package com.ixmevel.callevel.goals.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.Component;

/**
 * Custom view which displays two lines of text with an icon.
 */
@Deprecated
public class TwoLineDisplayCellWithIcon extends LinearLayout implements Component {

    public ImageView iconImageView;
    public TextView firstLineTextView;
    public TextView secondLineTextView;
    public ConstraintLayout cellLayout;

    public TwoLineDisplayCellWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TwoLineDisplayCellWithIcon, 0, 0);
        Drawable icon;
        String firstLineText;
        String secondLineText;
        boolean setSecondLineWrap;

        try {
            icon = ta.getDrawable(R.styleable.TwoLineDisplayCellWithIcon_icon);
            firstLineText = ta.getString(R.styleable.TwoLineDisplayCellWithIcon_firstLineText);
            secondLineText = ta.getString(R.styleable.TwoLineDisplayCellWithIcon_secondLineText);
            setSecondLineWrap = ta.getBoolean(R.styleable.TwoLineDisplayCellWithIcon_secondLineTextWrap, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws. Values go
            // to locals first because the array must not be used after recycle.
            ta.recycle();
        }

        View view = inflateComponentView(context);
        populateComponentSubviews(view);

        iconImageView.setImageDrawable(icon);
        firstLineTextView.setText(firstLineText);
        // Attribute texts go straight to setText, so an absent second-line attribute leaves the
        // view visible and empty, unlike setSecondLineText.
        secondLineTextView.setText(secondLineText);
        if (setSecondLineWrap) setSecondLineWrap();
    }

    @Override
    public View inflateComponentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.display_cell_two_line_icon, this);
    }

    @Override
    public void populateComponentSubviews(View rootView) {
        // findViewById returns null for an id the layout lacks. Every layout from
        // inflateComponentView must contain icon, firstLineText, secondLineText and megaCellLayout
        // for these fields to be usable.
        iconImageView = rootView.findViewById(R.id.icon);
        firstLineTextView = rootView.findViewById(R.id.firstLineText);
        secondLineTextView = rootView.findViewById(R.id.secondLineText);
        cellLayout = rootView.findViewById(R.id.megaCellLayout);
    }

    public void setFirstLineText(CharSequence text) {
        firstLineTextView.setText(text);
    }

    public void setSecondLineText(CharSequence text) {
        // Null or empty text hides the line with GONE so it takes no space. Any other text makes
        // it visible again.
        if(text == null || text.length() == 0)
            secondLineTextView.setVisibility(GONE);
        else
             secondLineTextView.setVisibility(VISIBLE);
        secondLineTextView.setText(text);
    }

    public void setImageIcon(Drawable image) {
        iconImageView.setImageDrawable(image);
    }

    public void setSecondLineWrap() {
        secondLineTextView.setSingleLine(false);
        // Lets the second line wrap to at most two lines instead of staying on one.
        secondLineTextView.setMaxLines(2);
    }
}
