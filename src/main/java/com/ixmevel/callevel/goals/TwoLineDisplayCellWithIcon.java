package com.ixmevel.callevel.goals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.ui.Component;

/**
 * A custom Android Layout that shows an icon, a title/goal, and a description/progress message
 */
@Deprecated
public class TwoLineDisplayCellWithIcon extends LinearLayout implements Component {
    /**
     * These stay null until populateComponentSubviews runs from the constructor.
     */
    public ConstraintLayout cellLayout;
    public ImageView iconImageView;
    public TextView firstLineTextView;
    public TextView secondLineTextView;

    /**
     * Creates a {@link TwoLineDisplayCellWithIcon} with the provided {@link Context} and {@link AttributeSet}.
     * Provided context and attributes will be used to instantiate the cell layout and its properties.
     *
     * @param context The context provided for this layout
     * @param attrs The attributes provided to customize the cell layout component
     */
    public TwoLineDisplayCellWithIcon(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Reads only the XML attributes and theme, with no default style attribute or resource.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TwoLineDisplayCellWithIcon, 0, 0);

        final Drawable icon;
        final String firstLineText;
        final String secondLineText;
        final boolean wrapSecondLineText;

        // Values are copied into locals before recycle. The finally block returns the TypedArray
        // even if a read throws.
        try {
            icon = a.getDrawable(R.styleable.TwoLineDisplayCellWithIcon_icon);
            firstLineText = a.getString(R.styleable.TwoLineDisplayCellWithIcon_firstLineText);
            secondLineText = a.getString(R.styleable.TwoLineDisplayCellWithIcon_secondLineText);
            wrapSecondLineText = a.getBoolean(R.styleable.TwoLineDisplayCellWithIcon_secondLineTextWrap, false);
        } finally {
            a.recycle();
        }

        // Must run before the setters below, which use the looked-up views. inflateComponentView
        // is overridable, so a subclass version runs before that subclass's own fields are set.
        populateComponentSubviews(inflateComponentView(context));
        iconImageView.setImageDrawable(icon);
        firstLineTextView.setText(firstLineText);
        // Set directly, so visibility is left as the layout defines it. Only setSecondLineText
        // hides an empty second line.
        secondLineTextView.setText(secondLineText);

        if (wrapSecondLineText) {
            setSecondLineWrap();
        }
    }

    /** {@inheritDoc} */
    @Override
    public View inflateComponentView(Context context) {
        final LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return inflater.inflate(R.layout.display_cell_two_line_icon, this);
    }

    @Override
    public void populateComponentSubviews(@NonNull View componentView) {
        iconImageView = componentView.findViewById(R.id.icon);
        firstLineTextView = componentView.findViewById(R.id.firstLineText);
        secondLineTextView = componentView.findViewById(R.id.secondLineText);
        // The inflated layout must provide all four ids; a missing one leaves that field null.
        cellLayout = componentView.findViewById(R.id.megaCellLayout);
    }

    /**
     * Allows other classes to change the text on the first line
     * @param text
     */
    public void setFirstLineText(@Nullable CharSequence text) {
        firstLineTextView.setText(text);
    }

    /**
     * Allows other classes to set the icon drawable
     * @param icon
     */
    public void setImageIcon(@Nullable Drawable icon) {
        iconImageView.setImageDrawable(icon);
    }

    /**
     * Allows other classes to change the text on second line
     * @param text
     */
    public void setSecondLineText(@Nullable CharSequence text) {
        // Null or empty text hides the view with GONE so it takes no space.
        // GoalMegaCellTwoLineDisplayCellWithIcon reads this visibility when choosing padding.
        if (text == null || text.length() == 0) {
            secondLineTextView.setVisibility(GONE);
        }
        else {
            secondLineTextView.setVisibility(VISIBLE);
        }
        secondLineTextView.setText(text);
    }

    public void setSecondLineWrap() {
        secondLineTextView.setSingleLine(false);
        // Caps the wrapped second line at two lines.
        secondLineTextView.setMaxLines(2);
    }
}
