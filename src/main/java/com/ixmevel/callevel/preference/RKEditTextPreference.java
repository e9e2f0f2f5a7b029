package com.ixmevel.callevel.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

/**
 * The app's text preference, the base of its preferences that edit a typed value.
 */
public class RKEditTextPreference extends EditTextPreference {

    public RKEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RKEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
