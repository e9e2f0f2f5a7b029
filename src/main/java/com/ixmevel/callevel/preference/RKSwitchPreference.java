/*
 * A switch preference that keeps the three standard constructors, so it can be built in code or
 * inflated from preference XML. It also implements RKTwoStatePreference.
 */
package com.ixmevel.callevel.preference;

import android.content.Context;
import androidx.preference.SwitchPreference;
import android.util.AttributeSet;

public class RKSwitchPreference extends SwitchPreference implements RKTwoStatePreference {

    public RKSwitchPreference(Context context) {
        super(context);
    }

    public RKSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RKSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
