/*
 * Cell showing a left text, an icon and a right text in one row. Either constructor sets a minimum
 * height, inflates the layout into itself and has ButterKnife fill the three annotated fields.
 * After that, the setters and getters read and write those views directly.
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

public class OneLineTwoTextCellWithIcon extends LinearLayout {

    /**
     * These fields are package-private so the binding class in the same package can assign them.
     */
    @BindView(R.id.oneline_leftTextView)
    TextView leftTextView;

    @BindView(R.id.oneline_icon)
    ImageView iconView;

    @BindView(R.id.oneline_rightTextView)
    TextView rightTextView;

    public OneLineTwoTextCellWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public OneLineTwoTextCellWithIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    private void inflateView(final Context context) {
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.two_line_cell_default_min_height));
        LayoutInflater mInflater = LayoutInflater.from(context);
        View inflatedView = mInflater.inflate(R.layout.onelinecell_lefticon, this);
        // This must follow the inflate, because the binding looks up the three ids in inflatedView
        // and throws if one is missing.
        ButterKnife.bind(this, inflatedView);
    }

    public void setIconImage(int imageId) {
        iconView.setImageResource(imageId);
    }

    public void setRightText(String rightText) {
        rightTextView.setText(rightText);
    }
    /**
     * toString turns the view's possibly styled text into a plain String.
     */
    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public void setLeftText(String leftText) {
        leftTextView.setText(leftText);
    }
    public String getLeftText() {
        return leftTextView.getText().toString();
    }

}
