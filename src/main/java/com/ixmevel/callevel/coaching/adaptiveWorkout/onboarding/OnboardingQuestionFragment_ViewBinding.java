/*
 * Binds the question title and container views shared by all onboarding question fragments. It is
 * the Unbinder that subclass bindings chain up to. unbind clears the fields and then the target,
 * so a second call throws IllegalStateException.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class OnboardingQuestionFragment_ViewBinding<T extends OnboardingQuestionFragment> implements Unbinder {
  protected T target;

  public OnboardingQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // These are required lookups, so the layout of every question fragment must contain both ids.
    target.questionTitleView = Utils.findRequiredViewAsType(source, R.id.onboarding_question_textview, "field 'questionTitleView'", TextView.class);
    target.questionContainer = Utils.findRequiredViewAsType(source, R.id.question_container, "field 'questionContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.questionTitleView = null;
    target.questionContainer = null;

    this.target = null;
  }
}
