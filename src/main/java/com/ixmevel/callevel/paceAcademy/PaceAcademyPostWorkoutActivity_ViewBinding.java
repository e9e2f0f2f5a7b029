/*
 * Binds the single next button of a post-workout activity, storing it as a field and forwarding
 * debounced taps to onNextClick; unbind clears the field and the listener.
 */
package com.ixmevel.callevel.paceAcademy;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class PaceAcademyPostWorkoutActivity_ViewBinding implements Unbinder {
    private PaceAcademyPostWorkoutActivity target;
    private View view7f0b041c;

    public PaceAcademyPostWorkoutActivity_ViewBinding(final PaceAcademyPostWorkoutActivity target, View source) {
        this.target = target;
        // The description names both field and method, so a missing next_button id reports both in
        // the thrown error.
        View view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClick'");
        target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
        this.view7f0b041c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        PaceAcademyPostWorkoutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.nextButton = null;
        // The button is reached through the stored view because the activity's field was just
        // nulled.
        this.view7f0b041c.setOnClickListener(null);
        this.view7f0b041c = null;
    }
}
