/*
 * Every constructor chains to the three-argument one, which turns on uniform autosizing with the
 * library's default size range and step, so views built in code and from XML both resize.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A text view that shrinks its text to fit its bounds.
 */
public class ResizeTextView extends AppCompatTextView {

    public ResizeTextView(Context context) {
        this(context, null);
    }

    public ResizeTextView(Context context, AttributeSet attrs) {
        // The platform text view style stays the default style attribute, so the view keeps the
        // normal text view look.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
