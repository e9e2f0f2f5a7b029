/*
 * A LinearLayout cell that inflates a layout holding a left icon, two stacked left texts and a
 * right text, binds those four child views through ButterKnife, and exposes setters and getters
 * that write and read them directly. Both constructors end in inflateView, so the bound fields are
 * filled before any setter can run.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.pro.R;

/**
 * Two line cell with icon and right text.
 */

public class TwoLineTwoTextCellWithIcon extends LinearLayout {

    @BindView(R.id.twoline_icon)
    ImageView iconView;

    @BindView(R.id.twoline_topLeftTextView)
    TextView topLeftTextView;

    @BindView(R.id.twoline_bottomLeftTextView)
    TextView bottomLeftTextView;

    @BindView(R.id.twoline_rightTextView)
    TextView rightTextView;

    public TwoLineTwoTextCellWithIcon(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public TwoLineTwoTextCellWithIcon(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    private void inflateView(Context context) {
        // The minimum height is set from a dimension resource, so the cell keeps at least that
        // height even when the inflated children are shorter.
        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.two_line_cell_default_min_height));

        // Inflating with this as the root attaches the layout's views as children of this cell,
        // and the call then returns this cell itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.twolinecell_lefticon, this);
        // The binding searches the inflated hierarchy for the four annotated ids and throws if any
        // one of them is missing.
        ButterKnife.bind(this, view);
    }

    /**
     * The argument is a drawable resource id, not a bitmap.
     */
    public void setIconImage(final int image) {
        iconView.setImageResource(image);
    }

    public void setTopLeftText(final String text) {
        topLeftTextView.setText(text);
    }


    @SuppressWarnings("unused")
    public String getTopLeftText() {
        // getText returns a CharSequence, so toString drops any styling spans from the text.
        return topLeftTextView.getText().toString();
    }


    public void setBottomLeftText(final String text) {
        bottomLeftTextView.setText(text);
    }

    @SuppressWarnings("unused")
    public String getBottomLeftText() {
        return bottomLeftTextView.getText().toString();
    }

    public void setRightText(final String text) {
        rightTextView.setText(text);
    }

    @SuppressWarnings("unused")
    public String getRightText() {
        return rightTextView.getText().toString();
    }

}
