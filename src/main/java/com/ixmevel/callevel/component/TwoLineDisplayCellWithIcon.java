/*
 * A deprecated compound view that lays out an icon and two text lines. It reads its initial text,
 * image and second-line wrapping from XML attributes. The constructor first takes the attributes,
 * then inflates the layout into this view and looks up the child views, and then applies the
 * values. Subclasses can supply a different layout by overriding inflateComponentView, provided it
 * uses the same view ids.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

@Deprecated
public class TwoLineDisplayCellWithIcon extends LinearLayout {
    public TextView firstLineTextView;
    public TextView secondLineTextView;
    public ConstraintLayout cellLayout;
    public ImageView iconImageView;

    public TwoLineDisplayCellWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read and the TypedArray recycled in finally before any view is inflated.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TwoLineDisplayCellWithIcon, 0, 0);
        String firstLineText;
        String secondLineText;
        Drawable mainImage;
        boolean wrapSecondLine;
        try {
            // attribute indices within the TwoLineDisplayCellWithIcon styleable
            mainImage = a.getDrawable(1);
            firstLineText = a.getString(0);
            secondLineText = a.getString(2);
            wrapSecondLine = a.getBoolean(3, false);
        } finally {
            a.recycle();
        }

        // Overridable calls made from the constructor, so a subclass's versions run before that
        // subclass's constructor body.
        populateComponentSubviews(inflateComponentView(context));

        iconImageView.setImageDrawable(mainImage);
        firstLineTextView.setText(firstLineText);
        secondLineTextView.setText(secondLineText);
        if (wrapSecondLine) {
            setSecondLineWrap();
        }
    }

    public View inflateComponentView(final Context aContext) {
        LayoutInflater LI = (LayoutInflater)
                aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the layout to this view and returns this view.
        return LI.inflate(R.layout.display_cell_two_line_icon, this);
    }

    public void populateComponentSubviews(final View theContainerView) {
        iconImageView = theContainerView.findViewById(R.id.icon);
        firstLineTextView = theContainerView.findViewById(R.id.firstLineText);
        secondLineTextView = theContainerView.findViewById(R.id.secondLineText);
        // Any id missing from the inflated layout leaves its field null, and the later setters
        // would then fail.
        cellLayout = theContainerView.findViewById(R.id.megaCellLayout);
    }

    public void setFirstLineText(CharSequence text) {
        firstLineTextView.setText(text);
    }

    public void setSecondLineText(CharSequence text) {
        // Null or empty text hides the second line with GONE, so it takes no space; the goal
        // cell's padding pass checks this visibility.
        if (text == null || text.length() == 0) {
            secondLineTextView.setVisibility(GONE);
        } else {
            secondLineTextView.setVisibility(VISIBLE);
        }
        secondLineTextView.setText(text);
    }

    public void setImageIcon(Drawable icon) {
        iconImageView.setImageDrawable(icon);
    }

    public void setSecondLineWrap() {
        secondLineTextView.setSingleLine(false);
        secondLineTextView.setMaxLines(2);
    }
}
