/*
 * A RelativeLayout row that inflates its children from a layout resource into itself, after the
 * constructor has copied every styled attribute into locals and recycled the TypedArray. It then
 * applies padding, background, the optional action and all text settings in a fixed order. The two
 * line TextViews are looked up once, and every populate and setter method assumes they exist. The
 * left widget views sit behind a ViewStub that is inflated at most once, by whichever left getter
 * runs first. Those getters and the right text getter cache their view and make it visible on
 * first access.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

/**
 * A row consisting of two vertically stacked text fields. Each row may have an action (spinner or checkbox),
 * a left widget (icon, icon caption and text) and a right text.
 *
 * Each row may optionally have the first or second line set to "single lined ellipsize at end".
 * This means only a single line of text will appear at a time followed by "..." if the text is too long to fit on the line.
 * By default only the second line is ellipsized.
 */
@Deprecated
public class TwoLineCell extends RelativeLayout {

    /**
     * Guards the stub: after ViewStub.inflate the stub leaves the hierarchy, so a second
     * findViewById for its id returns null and calling inflate on it would throw.
     */
    private boolean hasInflatedStub = false;
    private TextView firstLineTextView;
    private TextView secondLineTextView;
    private TextView rightLineTextView;
    /**
     * These three stay null until their getter first runs, which also inflates the stub.
     */
    private TextView leftIconCaptionTextView;
    private TextView leftTextView;
    private ImageView leftIconImageView;
    /**
     * Set only when the action is CHECKBOX; otherwise getCheckBox returns null.
     */
    private CheckBox checkBox;

    /**
     * Assigned only by handleSpinnerAction, and subclasses may read it directly.
     */
    protected Spinner spinner;

    /**
     * Stays null when the actionType attribute is absent or equals NONE's value, in which case
     * handleAction does nothing.
     */
    private ActionableCellAction action;

    public TwoLineCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a default style attribute and resource of 0, values come only from the XML
        // attributes and the theme.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TwoLineCell,
                0, 0);

        String firstLineText = null;
        String secondLineText = null;
        int firstLineCompoundDrawablePadding = 0;
        int secondLineCompoundDrawablePadding = 0;
        Drawable firstLineDrawableLeft = null;
        Drawable firstLineDrawableRight = null;
        Drawable secondLineDrawableLeft = null;
        Drawable secondLineDrawableRight = null;
        // -1 cannot mark "no color" because it is a real color, 0xFFFFFFFF, opaque white, so
        // presence is tracked separately in the hasValue flags below.
        int firstLineTextColor = -1;
        int secondLineTextColor = -1;
        boolean hasFirstLineTextColor = false;
        boolean hasSecondLineTextColor = false;
        // -1 means no text appearance; populateTextAppearance and populateLeftTextComponent skip
        // the call for it.
        int firstLineTextAppearance = -1;
        int secondLineTextAppearance = -1;
        String leftIconCaption = null;
        String leftText = null;
        Drawable leftIcon = null;
        int leftTextAppearance = -1;
        String rightText = null;
        boolean firstSingleLineEllipsize = false;
        boolean secondSingleLineEllipsize = false;

        try {
            firstLineText = a.getString(R.styleable.TwoLineCell_firstLineText);
            secondLineText = a.getString(R.styleable.TwoLineCell_secondLineText);

            firstLineCompoundDrawablePadding = a.getDimensionPixelSize(R.styleable.TwoLineCell_firstLineCompoundDrawablePadding, 0);
            secondLineCompoundDrawablePadding = a.getDimensionPixelSize(R.styleable.TwoLineCell_secondLineCompoundDrawablePadding, 0);
            firstLineDrawableLeft = a.getDrawable(R.styleable.TwoLineCell_firstLineDrawableLeft);
            secondLineDrawableLeft = a.getDrawable(R.styleable.TwoLineCell_secondLineDrawableLeft);
            firstLineDrawableRight = a.getDrawable(R.styleable.TwoLineCell_firstLineDrawableRight);
            secondLineDrawableRight = a.getDrawable(R.styleable.TwoLineCell_secondLineDrawableRight);
            hasFirstLineTextColor = a.hasValue(R.styleable.TwoLineCell_firstLineTextColor);
            hasSecondLineTextColor = a.hasValue(R.styleable.TwoLineCell_secondLineTextColor);
            firstLineTextColor = a.getColor(R.styleable.TwoLineCell_firstLineTextColor, -1);
            secondLineTextColor = a.getColor(R.styleable.TwoLineCell_secondLineTextColor, -1);
            firstLineTextAppearance = a.getResourceId(R.styleable.TwoLineCell_firstLineTextAppearance, -1);
            secondLineTextAppearance = a.getResourceId(R.styleable.TwoLineCell_secondLineTextAppearance, -1);

            firstSingleLineEllipsize = a.getBoolean(R.styleable.TwoLineCell_isFirstLineSingleLineEllipsize, false);
            // Defaults differ on purpose: the first line wraps unless told otherwise, the second
            // ellipsizes unless told otherwise.
            secondSingleLineEllipsize = a.getBoolean(R.styleable.TwoLineCell_isSecondLineSingleLineEllipsize, true);

            leftIconCaption = a.getString(R.styleable.TwoLineCell_leftIconTextCaption);
            leftText = a.getString(R.styleable.TwoLineCell_leftText);
            leftIcon = a.getDrawable(R.styleable.TwoLineCell_leftIconSrc);
            leftTextAppearance = a.getResourceId(R.styleable.TwoLineCell_leftTextAppearance, -1);

            rightText = a.getString(R.styleable.TwoLineCell_rightText);

            ActionableCellAction defaultAction = ActionableCellAction.NONE;
            int actionTypeVal = a.getInt(R.styleable.TwoLineCell_actionType, defaultAction.getValue());

            // getEnum is only reached for values other than NONE's, so the default leaves action
            // null.
            if (actionTypeVal != defaultAction.getValue()) {
                action = ActionableCellAction.getEnum(actionTypeVal);
            }

        } finally {
            // Recycling in finally returns the TypedArray even if a read throws; nothing below may
            // touch it.
            a.recycle();
        }

        // Inflation must come first, since every later step finds child views by id.
        inflateView(context);
        setSelfPadding(context);

        setBackground();

        handleAction();

        // The line TextView fields are filled here, so nothing that touches them can move above
        // this call.
        populateDefaultViews();
        setupEllipsization(firstSingleLineEllipsize, secondSingleLineEllipsize);

        populateTextComponent(firstLineText, secondLineText);
        // Color is applied only when the attribute was present, so the layout's own color survives
        // otherwise.
        if (hasFirstLineTextColor) {
            setFirstLineTextColor(firstLineTextColor);
        }
        if (hasSecondLineTextColor) {
            setSecondLineTextColor(secondLineTextColor);
        }
        // Runs after the colors, so a text appearance that defines a text color replaces the color
        // attribute.
        populateTextAppearance(firstLineTextAppearance, secondLineTextAppearance);
        populateTextDrawablePadding(firstLineCompoundDrawablePadding, secondLineCompoundDrawablePadding);
        // Left drawables must be set before right ones: the right-side method reads slot 0 back
        // from each view to keep it.
        populateTextLeftDrawableComponent(firstLineDrawableLeft, secondLineDrawableLeft);
        populateTextRightDrawableComponent(firstLineDrawableRight, secondLineDrawableRight);
        // The left stub is inflated only if an icon, a caption, left text or a left appearance was
        // given.
        populateLeftWidgetComponent(leftIcon, leftIconCaption, leftText, leftTextAppearance);
        populateRightComponents(rightText);
    }

    private void handleAction() {
        if (action == null) return;

        switch (action) {
            case SPINNER:
                handleSpinnerAction();
            break;
            case CHECKBOX:
                handleCheckboxAction();
            break;
        }
    }

    private void handleCheckboxAction() {
        // The id comes from a different R class than the rest of this file, so the inflated layout
        // must contain a view with it, or findViewById returns null and setVisibility throws.
        checkBox = (CheckBox)findViewById(com.facebook.R.id.checkbox);
        checkBox.setVisibility(VISIBLE);
    }

    private void inflateLeftWidgetStub() {
        if(!hasInflatedStub) {
            ((ViewStub)findViewById(R.id.leftWidgetStub)).inflate();
            hasInflatedStub = true;
        }
    }
    
    private void inflateView(Context context) {
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.two_line_cell_default_min_height);
        setMinimumHeight(defaultHeight);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate attaches to this, so the layout's views become direct children
        // of the cell.
        layoutInflater.inflate(R.layout.two_line_cell, this);
    }

    private void populateDefaultViews() {
        firstLineTextView = (TextView) findViewById(R.id.firstLineText);
        secondLineTextView = (TextView) findViewById(R.id.secondLineText);
    }

    /**
     * Icon and caption are independent: either may be shown without the other, and a null argument
     * leaves that view untouched and the stub uninflated.
     */
    private void populateIconComponent(Drawable leftIconImage, String captionText) {
        if (leftIconImage != null) {
            getLeftIcon().setVisibility(VISIBLE);
            getLeftIcon().setImageDrawable(leftIconImage);
        }

        if (captionText != null) {
            getLeftIconCaptionTextView().setVisibility(VISIBLE);
            getLeftIconCaptionTextView().setText(captionText);
        }
    }

    private void populateLeftTextComponent(String leftTextString, int leftTextAppearance) {
        if (leftTextString != null) {
            getLeftTextView().setText(leftTextString);
        }

        if (leftTextAppearance != -1) {
            getLeftTextView().setTextAppearance(leftTextAppearance);
        }
    }

    private void populateLeftWidgetComponent(Drawable leftIconImage, String captionText, String leftTextString, int leftTextAppearance) {
        populateIconComponent(leftIconImage, captionText);
        populateLeftTextComponent(leftTextString, leftTextAppearance);
    }

    private void populateRightComponents(String rightText) {
        if (rightText != null) {
            getRightText().setVisibility(VISIBLE);
            getRightText().setText(rightText);
        }
    }

    private void populateTextAppearance(int firstLineTextAppearance, int secondLineTextAppearance) {
        if (firstLineTextAppearance != -1) {
            setFirstLineTextAppearance(firstLineTextAppearance);
        }

        if (secondLineTextAppearance != -1) {
            setSecondLineTextAppearance(secondLineTextAppearance);
        }
    }

    /**
     * A missing attribute gives null, which TextView shows as empty text.
     */
    private void populateTextComponent(String firstLineText, String secondLineText) {
        firstLineTextView.setText(firstLineText);
        secondLineTextView.setText(secondLineText);
    }

    private void populateTextDrawablePadding(int firstLineCompoundDrawablePadding, int secondLineCompoundDrawablePadding) {
        firstLineTextView.setCompoundDrawablePadding(firstLineCompoundDrawablePadding);
        secondLineTextView.setCompoundDrawablePadding(secondLineCompoundDrawablePadding);
    }

    private void populateTextLeftDrawableComponent(Drawable firstLineDrawableLeft, Drawable secondLineDrawableLeft) {
        firstLineTextView.setCompoundDrawablesWithIntrinsicBounds(firstLineDrawableLeft, null, null, null);
        secondLineTextView.setCompoundDrawablesWithIntrinsicBounds(secondLineDrawableLeft, null, null, null);
    }

    /**
     * Whatever is passed goes into the right slot; slot 0 is read back from each view so the
     * earlier left drawable is kept, while top and bottom are cleared.
     */
    private void populateTextRightDrawableComponent(Drawable firstLineDrawableLeft, Drawable secondLineDrawableLeft) {
        firstLineTextView.setCompoundDrawablesWithIntrinsicBounds(firstLineTextView.getCompoundDrawables()[0], null, firstLineDrawableLeft, null);
        secondLineTextView.setCompoundDrawablesWithIntrinsicBounds(secondLineTextView.getCompoundDrawables()[0], null, secondLineDrawableLeft, null);
    }

    private void setBackground() {
        this.setBackgroundResource(R.drawable.actionable_cell_background);
    }

    /**
     * Replaces all four paddings, so any vertical padding from XML becomes 0.
     */
    private void setSelfPadding(Context context) {
        int selfPadding = context.getResources().getDimensionPixelSize(R.dimen.cell_safe_distance_padding_x);
        this.setPadding(selfPadding, 0, selfPadding, 0);
    }

    /**
     * Both branches call setSingleLine, so false also undoes single-line mode set in the layout;
     * ellipsize is set only in the true branch.
     */
    private void setupEllipsization(final boolean firstSingleLineEllipsize, final boolean secondSingleLineEllipsize) {
        if (firstSingleLineEllipsize) {
            firstLineTextView.setSingleLine(true);
            firstLineTextView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            firstLineTextView.setSingleLine(false);
        }

        if (secondSingleLineEllipsize) {
            secondLineTextView.setSingleLine(true);
            secondLineTextView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            secondLineTextView.setSingleLine(false);
        }
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getFirstLineTextView() {
        return firstLineTextView;
    }

    /**
     * Calling this getter shows the icon as a side effect, even if no drawable is then set.
     */
    public ImageView getLeftIcon() {
        if (leftIconImageView == null) {
            inflateLeftWidgetStub();
            leftIconImageView = (ImageView)findViewById(R.id.leftIconWidget);
            leftIconImageView.setVisibility(VISIBLE);
        }

        return leftIconImageView;
    }

    public TextView getLeftIconCaptionTextView() {
        if (leftIconCaptionTextView == null) {
            inflateLeftWidgetStub();
            leftIconCaptionTextView = (TextView)findViewById(R.id.leftIconCaptionWidget);
            leftIconCaptionTextView.setVisibility(VISIBLE);
        }

        return leftIconCaptionTextView;
    }

    public TextView getLeftTextView() {
        if (leftTextView == null) {
            inflateLeftWidgetStub();
            leftTextView = (TextView)findViewById(R.id.leftTextWidget);
            leftTextView.setVisibility(VISIBLE);
        }

        return leftTextView;
    }

    /**
     * Not inside the stub, so only a lookup is needed; the first call makes the view visible.
     */
    public TextView getRightText() {
        if (rightLineTextView == null) {
            rightLineTextView = (TextView)findViewById(R.id.rightText);
            rightLineTextView.setVisibility(VISIBLE);
        }

        return rightLineTextView;
    }

    public String getSecondLineText() {
        return secondLineTextView.getText().toString();
    }

    public TextView getSecondLineTextView() {
        return secondLineTextView;
    }

    /**
     * Null unless the action is SPINNER.
     */
    public Spinner getSpinner() {
        return spinner;
    }

    /**
     * Called from the TwoLineCell constructor through handleAction, so an override runs before the
     * subclass's own field initializers. Spinner visibility is left as the layout defines it.
     */
    protected void handleSpinnerAction() {
        View child = findViewById(R.id.leftTextContainer);
        child.setVisibility(GONE);
        spinner = (Spinner)findViewById(R.id.spinner);
    }

    public void setFirstLineText(String text) {
        firstLineTextView.setText(text);
    }

    public void setFirstLineTextAppearance(int resid) {
        firstLineTextView.setTextAppearance(resid);
    }

    public void setFirstLineTextColor(int val) {
        firstLineTextView.setTextColor(val);
    }

    public void setFirstLineTextSize(int resid) {
        // getDimension gives pixels; dividing by density gives dp, which is then passed as sp. For
        // example, 32px at density 2.0 becomes 16sp, matching the dimen only when the font scale
        // is 1.
        float size = getResources().getDimension(resid)/getResources().getDisplayMetrics().density;
        firstLineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setSecondLineText(String text) {
        secondLineTextView.setText(text);
    }

    public void setSecondLineTextAppearance(int resid) {
        secondLineTextView.setTextAppearance(resid);
    }

    public void setSecondLineTextColor(int val) {
        secondLineTextView.setTextColor(val);
    }

    /**
     * Same px-to-sp conversion as setFirstLineTextSize.
     */
    public void setSecondLineTextSize(int resid) {
        float size = getResources().getDimension(resid)/getResources().getDisplayMetrics().density;
        secondLineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

}
