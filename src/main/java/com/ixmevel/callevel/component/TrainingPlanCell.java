/*
 * Extends TwoLineActionableCellWithIcon with a banner text. It inflates its own layout, extends
 * both populateComponentSubviews overloads and reads the banner string from its own styleable. The
 * attribute overload lets the superclass do its part, then looks up the banner through the View
 * overload and applies the string.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

/**
 * Two line cell for Training Plans
 */
public class TrainingPlanCell extends TwoLineActionableCellWithIcon {

    /**
     * Has no initializer, so an assignment made while the superclass constructor runs is kept.
     */
    private TextView bannerText;

    public TrainingPlanCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View inflateComponentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(2130903399, this);
    }

    @Override
    public View populateComponentSubviews(AttributeSet attrs, Context context) {
        View componentView = super.populateComponentSubviews(attrs, context);

        // Index 0 of this class's styleable is the banner text. It is read here because this
        // overload is the one that receives the attributes.
        TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TrainingPlanCell, 0, 0);
        String bannerTextString;
        try {
            bannerTextString = programmaticAttributes.getString(0);
        } finally {
            programmaticAttributes.recycle();
        }

        // Runs this class's View overload, which also runs the superclass's, so bannerText is set
        // before it is used on the next line.
        populateComponentSubviews(componentView);

        // Sets only the text; visibility stays as the layout set it.
        bannerText.setText(bannerTextString);

        return componentView;
    }

    @Override
    public void populateComponentSubviews(View view) {
        super.populateComponentSubviews(view);

        bannerText = (TextView) view.findViewById(R.id.banner_text);
    }

    /**
     * Besides the text, makes the banner visible, whatever the layout or earlier calls set.
     */
    public void setBannerText(String text) {
        bannerText.setText(text);
        bannerText.setVisibility(View.VISIBLE);
    }
}
