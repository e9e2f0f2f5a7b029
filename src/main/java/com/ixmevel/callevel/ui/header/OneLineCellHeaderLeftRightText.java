package com.ixmevel.callevel.ui.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.ui.R;

/**
 * One-line header cell with a text on the left and one on the right.
 */
public class OneLineCellHeaderLeftRightText extends LinearLayout {
    private TextView leftText;
    private TextView rightText;

    public OneLineCellHeaderLeftRightText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A subclass may inflate another layout; it must hold the same two text ids.
        populateComponentSubviews(inflateComponentView(context));
    }

    public View inflateComponentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.cell_header_one_line_left_right_text, this);
    }

    public void populateComponentSubviews(View view) {
        leftText = view.findViewById(R.id.leftText);
        rightText = view.findViewById(R.id.rightText);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
    }

    public void setLeftText(@StringRes int text) {
        leftText.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    /**
     * Colors the header: the text color goes to the left text, and to the right text as well when
     * includeRightText is set; the background color fills the cell.
     */
    public void setHeaderAppearance(@ColorRes int textColor, @ColorRes int backgroundColor, boolean includeRightText) {
        final int color = ContextCompat.getColor(getContext(), textColor);
        leftText.setTextColor(color);
        if (includeRightText) {
            rightText.setTextColor(color);
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }
}
