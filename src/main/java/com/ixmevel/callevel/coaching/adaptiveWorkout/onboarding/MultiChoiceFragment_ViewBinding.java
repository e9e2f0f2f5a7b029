/*
 * Adds the answers container binding for MultiChoiceFragment on top of the base question bindings.
 * On unbind it clears this field after the base fields are released.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class MultiChoiceFragment_ViewBinding<T extends MultiChoiceFragment> extends OnboardingQuestionFragment_ViewBinding<T> {
    public MultiChoiceFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.answersContainer = Utils.findRequiredViewAsType(source, R.id.answers_container, "field 'answersContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind, which sets this.target to null.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        super.unbind();

        target.answersContainer = null;

    }
}
