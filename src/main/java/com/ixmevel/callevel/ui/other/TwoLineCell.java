/*
 * A RelativeLayout cell showing a first and a second text line, plus optional right text, a left
 * widget (icon, caption and left text) and a checkbox or spinner picked by an action value. The
 * XML constructor reads every styled attribute into locals, then inflates the layout, applies
 * padding, background and the action, and pushes each supplied value onto the child views. The
 * other constructors only inflate and set up the action, leaving text to the public setters. The
 * left-widget views live in a ViewStub that their getters inflate at most once, and every such
 * getter also makes its view visible.
 */
package com.ixmevel.callevel.ui.other;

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

import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.ui.R;

@Deprecated
public class TwoLineCell extends RelativeLayout {

    /**
     * Default returned by getResourceId when a resource attribute is absent; the populate methods
     * skip any value equal to it.
     */
    private static final int NOT_SUPPLIED = -1;

    /**
     * Stays null when XML gives NONE or no action, and handleAction then does nothing.
     */
    private ActionableCellAction action;
    /**
     * Assigned only for the CHECKBOX action, so getCheckBox returns null otherwise.
     */
    private CheckBox checkBox;
    private TextView firstLineTextView;
    private TextView leftIconCaptionTextView;

    /**
     * The left icon, caption and left text fields stay null until their getter first runs, because
     * their views exist only after the stub is inflated.
     */
    private ImageView leftIconImageView;
    private TextView leftTextView;
    private TextView rightLineTextView;
    private TextView secondLineTextView;
    /**
     * Assigned only in handleSpinnerAction, so it is null unless the action is SPINNER.
     */
    protected Spinner spinner;
    /**
     * Guards the single ViewStub.inflate call: once inflated, the stub leaves the hierarchy and a
     * second findViewById for it would return null.
     */
    private boolean hasInflatedStub = false;
    public TwoLineCell(Context context) {
        // Delegates with NONE, so no checkbox or spinner is looked up and both getters return
        // null.
        this(context, ActionableCellAction.NONE);
    }

    public TwoLineCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TwoLineCell,
                0,
                0
        );

        String firstLineText;
        String secondLineText;
        String leftText;
        String rightText;
        Drawable firstLineLeftDrawable;
        Drawable secondLineLeftDrawable;
        Drawable firstLineRightDrawable;
        Drawable secondLineRightDrawable;
        Drawable leftIcon;
        String captionText;
        int firstLineTextColor;
        int secondLineTextColor;
        boolean hasFirstLineTextColor;
        boolean hasSecondLineTextColor;
        int firstLineTextAppearance;
        int secondLineTextAppearance;
        int firstLineDrawablePadding;
        int secondLineDrawablePadding;
        int leftTextStyle;
        boolean ellipsizeFirstLine;
        boolean ellipsizeSecondLine;

        try {
            leftText = a.getString(R.styleable.TwoLineCell_leftText);
            leftTextStyle = a.getResourceId(R.styleable.TwoLineCell_leftTextStyle, NOT_SUPPLIED);

            leftIcon = a.getDrawable(R.styleable.TwoLineCell_leftIcon);
            captionText = a.getString(R.styleable.TwoLineCell_captionText);

            firstLineText = a.getString(R.styleable.TwoLineCell_firstLineText);
            secondLineText = a.getString(R.styleable.TwoLineCell_secondLineText);
            rightText = a.getString(R.styleable.TwoLineCell_rightText);

            firstLineDrawablePadding = a.getDimensionPixelSize(R.styleable.TwoLineCell_firstLineTextDrawablePadding, 0);
            secondLineDrawablePadding = a.getDimensionPixelSize(R.styleable.TwoLineCell_secondLineTextDrawablePadding, 0);

            firstLineLeftDrawable = a.getDrawable(R.styleable.TwoLineCell_firstLineTextLeftDrawable);
            secondLineLeftDrawable = a.getDrawable(R.styleable.TwoLineCell_secondLineTextLeftDrawable);

            firstLineRightDrawable = a.getDrawable(R.styleable.TwoLineCell_firstLineTextRightDrawable);
            secondLineRightDrawable = a.getDrawable(R.styleable.TwoLineCell_secondLineTextRightDrawable);

            // Presence is checked separately because the getColor default of -1 is also opaque
            // white (0xFFFFFFFF), so the value alone cannot show whether a color was given.
            hasFirstLineTextColor = a.hasValue(R.styleable.TwoLineCell_firstLineTextColor);
            hasSecondLineTextColor = a.hasValue(R.styleable.TwoLineCell_secondLineTextColor);
            firstLineTextColor = a.getColor(R.styleable.TwoLineCell_firstLineTextColor, NOT_SUPPLIED);
            secondLineTextColor = a.getColor(R.styleable.TwoLineCell_secondLineTextColor, NOT_SUPPLIED);

            firstLineTextAppearance = a.getResourceId(R.styleable.TwoLineCell_firstLineTextAppearance, NOT_SUPPLIED);
            secondLineTextAppearance = a.getResourceId(R.styleable.TwoLineCell_secondLineTextAppearance, NOT_SUPPLIED);

            ellipsizeFirstLine = a.getBoolean(R.styleable.TwoLineCell_ellipsizeFirstLine, false);
            // The defaults differ: the second line is single-line and ellipsized unless XML says
            // otherwise, while the first line wraps.
            ellipsizeSecondLine = a.getBoolean(R.styleable.TwoLineCell_ellipsizeSecondLine, true);

            int actionDirectory = ActionableCellAction.NONE.getValue();
            int action = a.getInt(R.styleable.TwoLineCell_cellAction, actionDirectory);
            // Only a non-NONE value is stored; for NONE the field stays null, which handleAction
            // treats the same way.
            if (action != actionDirectory) {
                this.action = ActionableCellAction.getEnum(action);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws; every value is copied into locals before this point.
            a.recycle();
        }

        // The layout must be inflated before handleAction and populateDefaultViews call
        // findViewById, and every populate call after them needs the text views those lookups set.
        inflateView(context);
        setSelfPadding(context);
        setBackground();
        handleAction();

        populateDefaultViews();

        setupEllipsization(ellipsizeFirstLine, ellipsizeSecondLine);
        populateTextComponent(firstLineText, secondLineText);
        // A color is applied only when XML supplied one; otherwise the color from the layout
        // stays.
        if (hasFirstLineTextColor) {
            setFirstLineTextColor(firstLineTextColor);
        }
        if (hasSecondLineTextColor) {
            setSecondLineTextColor(secondLineTextColor);
        }
        // Runs after the colors, so a text color inside a text appearance replaces the XML color
        // for that line.
        populateTextAppearance(firstLineTextAppearance, secondLineTextAppearance);
        populateTextDrawablePadding(firstLineDrawablePadding, secondLineDrawablePadding);
        populateTextLeftDrawableComponent(firstLineLeftDrawable, secondLineLeftDrawable);
        // Must follow the left-drawable call, because it reads back the left drawable (index 0) to
        // keep it; if the two calls were swapped, the left drawables would be cleared.
        populateTextRightDrawableComponent(firstLineRightDrawable, secondLineRightDrawable);
        // The left stub is inflated here only when an icon, caption, left text or left style was
        // supplied.
        populateLeftWidgetComponent(leftIcon, captionText, leftText, leftTextStyle);
        populateRightComponents(rightText);
    }

    public TwoLineCell(Context context, ActionableCellAction action) {
        // Unlike the XML constructor, this sets no text, colors or drawables, and it runs
        // handleAction before the padding and background.
        super(context);

        inflateView(context);
        populateDefaultViews();
        this.action = action;
        handleAction();
        setSelfPadding(context);
        setBackground();
    }

    private void handleAction() {
        // A null action and NONE both leave the cell unchanged.
        if (action != null) {
            switch (action) {
                case SPINNER:
                    handleSpinnerAction();
                    break;
                case CHECKBOX:
                    handleCheckboxAction();
                    break;
            }
        }
    }

    private void handleCheckboxAction() {
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // The checkbox is looked up and shown; getCheckBox returns it from then on.
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * Inflate only when needed
     */
    private void inflateLeftWidgetStub() {
        if (!hasInflatedStub) {
            ViewStub widgetStub = (ViewStub) findViewById(R.id.leftWidgetStub);
            widgetStub.inflate();
            hasInflatedStub = true;
        }
    }

    private void inflateView(Context context) {
        // The minimum height is set from a dimension resource before the children are added.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.two_line_cell_default_min_height));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as the root, the inflated children are attached directly to the cell, so
        // later findViewById calls find them.
        inflater.inflate(R.layout.two_line_cell, this);
    }

    private void populateDefaultViews() {
        firstLineTextView = (TextView) findViewById(R.id.firstLineText);
        secondLineTextView = (TextView) findViewById(R.id.secondLineText);
    }

    private void populateIconComponent(Drawable leftIcon, String captionText) {
        // Each getter inflates the stub and shows its view, so the getters are called only when a
        // value exists; otherwise the stub stays uninflated.
        if (leftIcon != null) {
            getLeftIcon().setVisibility(VISIBLE);
            getLeftIcon().setImageDrawable(leftIcon);
        }

        if (captionText != null) {
            getLeftIconCaptionTextView().setVisibility(VISIBLE);
            getLeftIconCaptionTextView().setText(captionText);
        }
    }

    private void populateLeftTextComponent(String leftText, int leftTextStyle) {
        if (leftText != null) {
            getLeftTextView().setText(leftText);
        }

        // A style with no left text still inflates the stub and shows an empty left text view.
        if (leftTextStyle != NOT_SUPPLIED) {
            getLeftTextView().setTextAppearance(leftTextStyle);
        }
    }

    private void populateLeftWidgetComponent(Drawable leftIcon, String captionText, String leftText, int leftTextStyle) {
        populateIconComponent(leftIcon, captionText);
        populateLeftTextComponent(leftText, leftTextStyle);
    }

    private void populateRightComponents(String rightText) {
        // Both the lookup and the showing of the right text happen only when text was supplied.
        if (rightText != null) {
            getRightText().setVisibility(VISIBLE);
            getRightText().setText(rightText);
        }
    }

    private void populateTextAppearance(int firstLineTextAppearance, int secondLineTextAppearance) {
        if (firstLineTextAppearance != NOT_SUPPLIED) {
            setFirstLineTextAppearance(firstLineTextAppearance);
        }

        if (secondLineTextAppearance != NOT_SUPPLIED) {
            setSecondLineTextAppearance(secondLineTextAppearance);
        }
    }

    private void populateTextComponent(String firstLineText, String secondLineText) {
        // Absent attributes arrive as null and are passed straight through, so those lines show no
        // text.
        firstLineTextView.setText(firstLineText);
        secondLineTextView.setText(secondLineText);
    }

    private void populateTextDrawablePadding(int firstLineDrawablePadding, int secondLineDrawablePadding) {
        firstLineTextView.setCompoundDrawablePadding(firstLineDrawablePadding);
        secondLineTextView.setCompoundDrawablePadding(secondLineDrawablePadding);
    }

    private void populateTextLeftDrawableComponent(Drawable firstLineLeftDrawable, Drawable secondLineLeftDrawable) {
        // Passing null for top, right and bottom clears any drawables the layout gave those sides.
        firstLineTextView.setCompoundDrawablesWithIntrinsicBounds(firstLineLeftDrawable, null, null, null);
        secondLineTextView.setCompoundDrawablesWithIntrinsicBounds(secondLineLeftDrawable, null, null, null);
    }

    private void populateTextRightDrawableComponent(Drawable firstLineRightDrawable, Drawable secondLineRightDrawable) {
        firstLineTextView.setCompoundDrawablesWithIntrinsicBounds(firstLineTextView.getCompoundDrawables()[0], null, firstLineRightDrawable, null);
        secondLineTextView.setCompoundDrawablesWithIntrinsicBounds(secondLineTextView.getCompoundDrawables()[0], null, secondLineRightDrawable, null);
    }

    private void setBackground() {
        setBackgroundResource(R.drawable.actionable_cell_background);
    }

    private void setSelfPadding(Context context) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.cell_safe_distance_padding_x);
        // Sets horizontal padding only: top and bottom become 0, replacing any vertical padding
        // given in XML.
        setPadding(padding,0,padding,0);
    }

    private void setupEllipsization(boolean ellipsizeFirstLine, boolean ellipsizeSecondLine) {
        if (ellipsizeFirstLine) {
            firstLineTextView.setSingleLine(true);
            firstLineTextView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // Only the single-line flag is reset; any ellipsize mode already on the view is kept.
            firstLineTextView.setSingleLine(false);
        }

        if (ellipsizeSecondLine) {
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

    public ImageView getLeftIcon() {
        // The first call inflates the stub, looks up the view and shows it, and later calls return
        // the cached view.
        if (leftIconImageView == null) {
            inflateLeftWidgetStub();
            leftIconImageView = (ImageView) findViewById(R.id.leftIconWidget);
            leftIconImageView.setVisibility(VISIBLE);
        }
        return leftIconImageView;
    }

    public TextView getLeftIconCaptionTextView() {
        if (leftIconCaptionTextView == null) {
            inflateLeftWidgetStub();
            leftIconCaptionTextView = (TextView) findViewById(R.id.leftIconCaptionWidget);
            leftIconCaptionTextView.setVisibility(VISIBLE);;

        }
        return leftIconCaptionTextView;
    }

    public TextView getLeftTextView() {
        if (leftTextView == null) {
            inflateLeftWidgetStub();
            leftTextView = (TextView) findViewById(R.id.leftTextWidget);
            leftTextView.setVisibility(VISIBLE);;

        }
        return leftTextView;
    }

    public TextView getRightText() {
        if (rightLineTextView == null) {
            // This view is not in the stub, so only the lookup is deferred; the first call also
            // makes it visible.
            rightLineTextView = (TextView) findViewById(R.id.rightText);
            rightLineTextView.setVisibility(VISIBLE);;
        }
        return rightLineTextView;
    }

    public String getSecondLineText() {
        // Converts the CharSequence to a plain String, so any spans are dropped.
        return secondLineTextView.getText().toString();
    }

    public TextView getSecondLineTextView() {
        return secondLineTextView;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    protected void handleSpinnerAction() {
        // Hides the left text container; the spinner is only looked up, and its visibility is not
        // changed here.
        findViewById(R.id.leftTextContainer).setVisibility(View.GONE);

        spinner = (Spinner) findViewById(R.id.spinner);
    }

    public void setFirstLineText(String text){
        firstLineTextView.setText(text);
    }

    public void setFirstLineTextAppearance(int id){
        firstLineTextView.setTextAppearance(id);
    }

    public void setFirstLineTextColor(int color) {
        firstLineTextView.setTextColor(color);
    }

    /**
     * Takes a dimension resource id. For example, a 16sp resource at density 2 with font scale 1.5
     * gives 48px, which is applied as 48px.
     */
    public void setFirstLineTextSize(int resourceId) {
        float size = getResources().getDimension(resourceId);

        // getDimension() returns pixels, with the font scale already applied; they are applied as
        // pixels, so the font scale is not applied a second time.
        firstLineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSecondLineText(String text) {
        secondLineTextView.setText(text);
    }

    public void setSecondLineTextAppearance(int id) {
        secondLineTextView.setTextAppearance(id);
    }

    public void setSecondLineTextColor(int color) {
        secondLineTextView.setTextColor(color);
    }

    public void setSecondLineTextSize(int resourceId) {
        float size = getResources().getDimension(resourceId);

        // getDimension() returns pixels, with the font scale already applied; they are applied as
        // pixels, so the font scale is not applied a second time.
        secondLineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextDisabled() {
        // Only the second line changes color; the first line keeps its current color.
        int color = ResourcesCompat.getColor(getResources(), R.color.foundationMediumDark, getContext().getTheme());
        secondLineTextView.setTextColor(color);
    }

    public void setTextEnabled() {
        int color = ResourcesCompat.getColor(getResources(), R.color.foundationDarkest, getContext().getTheme());
        secondLineTextView.setTextColor(color);
    }
}
