/*
 * Finds the weekly frequency and activity type spinners in a fragment's layout and stores them on
 * it, clearing both on unbind.
 */
package com.ixmevel.callevel.goals;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WeeklyFrequencyFragment_ViewBinding implements Unbinder {
    private WeeklyFrequencyFragment target;

    public WeeklyFrequencyFragment_ViewBinding(WeeklyFrequencyFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not a Spinner, so a layout
        // mismatch surfaces when the fragment binds.
        target.frequencyPicker = Utils.findRequiredViewAsType(source, R.id.spinnerPickGoalWeeklyFrequency, "field 'frequencyPicker'", Spinner.class);
        target.activityTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerChooseActivityType, "field 'activityTypeSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        WeeklyFrequencyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.frequencyPicker = null;
        target.activityTypeSpinner = null;
    }
}
