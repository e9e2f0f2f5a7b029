/*
 * Extends the time question bindings with the average pace text view. On unbind it clears that
 * view after the parent bindings are released.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class RaceTimeGoalFragment_ViewBinding<T extends RaceTimeGoalFragment> extends TimeFragment_ViewBinding<T> {
    public RaceTimeGoalFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.averagePaceView = Utils.findRequiredViewAsType(source, R.id.average_pace_text, "field 'averagePaceView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind, which ends by setting this.target to null.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        super.unbind();

        target.averagePaceView = null;

    }
}
