/*
 * A compound LinearLayout that inflates a two-line layout into itself and exposes its two
 * TextViews. The constructor reads text and text-appearance attributes from XML, inflates the
 * layout, looks up the subviews, then applies text and styling to them. The second line is hidden
 * whenever its text is null or empty, both at construction and in the setSecondLineText overloads,
 * so the cell collapses to a single line. Every setter works on the TextViews found by
 * populateComponentSubviews, so that lookup must have run first.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.util.DisplayUtil;
import com.ixmevel.callevel.util.FontLookupUtils;

public class TwoLineActionableCell extends LinearLayout {

    private TextView firstLineTextView;
    private TextView secondLineTextView;

    public TwoLineActionableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();
        // Attributes are read by index 0 to 3 in the styleable's order: first text, first
        // appearance, second text, second appearance. A missing appearance yields -1, which later
        // skips the styling step.
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.TwoLineActionableCell, 0, 0);

        String firstLineText;
        int firstLineAppearanceID;
        String secondLineText;
        int secondLineAppearanceID;

        try {
            firstLineText = ta.getString(0);
            firstLineAppearanceID = ta.getResourceId(1, -1);
            secondLineText = ta.getString(2);
            secondLineAppearanceID = ta.getResourceId(3, -1);
        } finally {
            // Recycling in finally hands the TypedArray back even if a read throws. The values are
            // copied into locals first because the array must not be used after recycle.
            ta.recycle();
        }

        //Inflate the custom view from the xml layout resource
        View baseView = inflateComponentView(context);
        // Must follow inflation, since the subviews only exist once the layout is attached;
        // otherwise the setText calls below would hit null fields.
        populateComponentSubviews(baseView);
        firstLineTextView.setText(firstLineText);
        if (secondLineText == null || secondLineText.length() == 0) {
            secondLineTextView.setVisibility(GONE);
        } else {
            secondLineTextView.setText(secondLineText);
            secondLineTextView.setVisibility(VISIBLE);
        }

        //Configure the individual TextView subviews, if required
        if (firstLineAppearanceID > -1) {
            firstLineTextView.setTextAppearance(context, firstLineAppearanceID);
            // The custom Typeface read from the same appearance only replaces the style's typeface
            // when one is found, so a null lookup keeps whatever setTextAppearance applied.
            Typeface font = FontLookupUtils.getCustomTypefaceFromTextAppearance(firstLineAppearanceID, context);
            if (font != null) {
                firstLineTextView.setTypeface(font);
            }
        }
        if (secondLineAppearanceID > -1) {
            secondLineTextView.setTextAppearance(context, secondLineAppearanceID);
            Typeface font = FontLookupUtils.getCustomTypefaceFromTextAppearance(secondLineAppearanceID, context);
            if (font != null) {
                secondLineTextView.setTypeface(font);
            }
        }
    }

    public View inflateComponentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout to the cell and returns the cell
        // itself, so baseView is this LinearLayout and findViewById searches its new children.
        return inflater.inflate(R.layout.two_line_actionable_cell, this);
    }

    public void populateComponentSubviews(View baseView) {
        firstLineTextView = (TextView) baseView.findViewById(R.id.two_line_actionable_cell_first_line);
        secondLineTextView = (TextView) baseView.findViewById(R.id.two_line_actionable_cell_second_line);
    }

    /**
     * Convenience method for programmatically set the first line text label.
     *
     * @param text
     */
    public void setFirstLineText(String text) {
        firstLineTextView.setText(text);
    }

    /**
     * Convenience method for programmatically setting the first line label with a string resource.
     *
     * @param stringResID
     */
    public void setFirstLineText(int stringResID) {
        firstLineTextView.setText(stringResID);
    }

    /**
     * Convenience method for programmatically setting the second line of text in the actionable cell.
     *
     * @param text
     */
    public void setSecondLineText(String text) {
        // Visibility follows the text: null or "" collapses the line with GONE, and anything else
        // shows it. For example, "" hides the line and "Home" shows it.
        if (text == null || text.length() == 0) {
            secondLineTextView.setVisibility(GONE);
        } else {
            secondLineTextView.setVisibility(VISIBLE);
        }
        secondLineTextView.setText(text);
    }

    /**
     * Convenience method for programmatically setting the second line of text with a string resource.
     *
     * @param stringResID
     */
    public void setSecondLineText(int stringResID) {
        // The resource is resolved to a String first so that the same empty check as the String
        // overload can decide visibility.
        String stringVal = getResources().getString(stringResID);
        if (stringVal == null || stringVal.length() == 0) {
            secondLineTextView.setVisibility(GONE);
        } else {
            secondLineTextView.setVisibility(VISIBLE);
        }
        secondLineTextView.setText(stringVal);
    }

    public String getSecondLineText(){
        // Returns what the second-line TextView currently shows, not the hint set by
        // setSecondLineHint.
        return this.secondLineTextView.getText().toString();
    }

    public void setSecondLineHint(String text) {
        this.secondLineTextView.setHint(text);
    }
    public void setSecondLineHint(int stringID) {
        this.secondLineTextView.setHint(stringID);
    }

    public void setSecondLineLeftDrawable(int drawableID) {
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException. The icon is placed on the left at its intrinsic size, with a gap
        // given by DisplayUtil.dpToPx for 5.
        BitmapDrawable icon = (BitmapDrawable) getResources().getDrawable(drawableID);
        secondLineTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        secondLineTextView.setCompoundDrawablePadding(DisplayUtil.dpToPx(getContext(),5));
    }
}
