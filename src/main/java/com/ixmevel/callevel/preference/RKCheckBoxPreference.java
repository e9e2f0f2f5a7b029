/*
 * RKCheckBoxPreference is a CheckBoxPreference subclass that adds no behaviour. Its two
 * constructors only forward to the superclass, so it can be inflated from preference XML with or
 * without a default style attribute.
 */
package com.ixmevel.callevel.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

public class RKCheckBoxPreference extends CheckBoxPreference {

    /**
     * Constructor to pass-through
     */
    public RKCheckBoxPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor to pass-through
     */
    public RKCheckBoxPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

}
