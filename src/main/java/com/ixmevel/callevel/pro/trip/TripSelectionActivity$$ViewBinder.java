/*
 * Butter Knife binder for TripSelectionActivity: bind finds the tethered and untethered start
 * buttons and routes their clicks to the matching activity methods, and unbind removes both
 * listeners and drops the references. The bindings live in an InnerUnbinder that keeps the target
 * and the two bound views.
 */
package com.ixmevel.callevel.pro.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;

// Generated code from Butter Knife. Do not modify!
public class TripSelectionActivity$$ViewBinder<T extends TripSelectionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TripSelectionActivity> implements Unbinder {
    protected T target;

    /**
     * Each view is kept only so unbind can clear its click listener.
     */
    private View view2131886237;

    private View view2131886238;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the view is missing from the layout; the text names the method
      // in that error.
      view = finder.findRequiredView(source, R.id.start_tethered_button, "method 'onStartTetheredClicked'");
      view2131886237 = view;
      // The debouncing listener ignores further clicks until the current one has been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onStartTetheredClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.start_untethered_button, "method 'onStartUntetheredClicked'");
      view2131886238 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onStartUntetheredClicked();
        }
      });
    }

    @Override public void unbind() {
      // A second unbind throws, since target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      view2131886237.setOnClickListener(null);
      view2131886237 = null;
      view2131886238.setOnClickListener(null);
      view2131886238 = null;

      this.target = null;
    }
  }
}
