/*
 * Header cell with text on the left and an icon on the right, configured from XML attributes. The
 * constructor reads the text, the icon and two colors from the styleable array, inflates its
 * layout into itself, finds the two child views and then applies the values. The setters and
 * getText work on those same child views afterwards.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class OneLineCellHeaderLeftTextRightIcon extends LinearLayout {
    private TextView textView;
    private ImageView rightIconView;

    public OneLineCellHeaderLeftTextRightIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        int inputTextColor;
        int inputBackgroundColor;
        int inputRightIcon;
        String inputText;

        // Both sentinels share Integer.MAX_VALUE. An attribute that is left out returns
        // defaultColor, which equals unsetColor, so the color calls below are skipped and the
        // layout's own colors stay. An explicit color with exactly that value would be skipped
        // too.
        int defaultColor = Integer.MAX_VALUE;
        int unsetColor = Integer.MAX_VALUE;

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.header_height));

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineCellHeaderLeftTextRightIcon, 0, 0);
        try {
            inputText = a.getString(3);
            inputRightIcon = a.getResourceId(2, 0);
            inputTextColor = a.getColor(1, defaultColor);
            inputBackgroundColor = a.getColor(0, defaultColor);

        } finally {
            a.recycle();
        }

        // This must run before the setText below, because until then textView and rightIconView
        // are null.
        populateComponentSubviews(inflateComponentView(context));

        textView.setText(inputText);
        rightIconView.setImageResource(inputRightIcon);

        if(inputTextColor != unsetColor) {
            textView.setTextColor(inputTextColor);
        }
        if(inputBackgroundColor != unsetColor) {
            setBackgroundColor(inputBackgroundColor);
        }
    }

    public void populateComponentSubviews(View view) {
        textView = view.findViewById(R.id.text);
        rightIconView = view.findViewById(R.id.rightIcon);
    }

    public View inflateComponentView(final Context context) {
        // With this as the root and attaching on, inflate returns this, so the lookups search the
        // whole header.
        return LayoutInflater.from(context).inflate(R.layout.cell_header_one_line_left_text_right_icon, this);
    }
    public void setText(CharSequence text)
    {
        this.textView.setText(text);
    }
    public String getText()
    {
        return this.textView.getText().toString();
    }
    public void setText(int text)
    {
        this.textView.setText(text);
    }
    public void setRightIconView(int id)
    {
        this.rightIconView.setImageResource(id);
    }
}
