/*
 * Connects the two onboarding buttons to the activity's click handlers. bind creates an
 * InnerUnbinder, and its constructor finds each view in source, keeps a reference to it and
 * attaches a click listener that calls the matching target method. unbind undoes this by detaching
 * both listeners and dropping every reference, and a second call throws.
 */
package com.ixmevel.callevel.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OnboardingEliteIntroductionActivity$$ViewBinder<T extends OnboardingEliteIntroductionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OnboardingEliteIntroductionActivity> implements Unbinder {
    protected T target;

    private View view2131755232;
    private View view2131755233;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the view is absent, and the description string names the
      // handler in that error.
      view = finder.findRequiredView(source, 2131755232, "method 'eliteSignupButtonClicked'");
      view2131755232 = view;
      // Butter Knife's debouncing listener ignores repeated clicks that land in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.eliteSignupButtonClicked(p0);
        }
      });
      view = finder.findRequiredView(source, 2131755233, "method 'notNowButtonClicked'");
      view2131755233 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.notNowButtonClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A cleared target means unbind already ran, so each unbinder can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      view2131755232.setOnClickListener(null);
      view2131755232 = null;
      view2131755233.setOnClickListener(null);
      view2131755233 = null;

      this.target = null;
    }
  }
}
