/*
 * Binds the fragment's three required layout views and an optional reload button whose click calls
 * onReloadClick. Unbind nulls those fields and detaches the listener, and it may run only once per
 * binding.
 */
package com.ixmevel.callevel.coaching;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WeeklyWorkoutsListFragment_ViewBinding implements Unbinder {
  private WeeklyWorkoutsListFragment target;

  /**
   * Holds the reload button only when the layout has one, so unbind can tell whether there is a
   * listener to remove.
   */
  private View view7f0b06d1;

  public WeeklyWorkoutsListFragment_ViewBinding(final WeeklyWorkoutsListFragment target,
      View source) {
    this.target = target;

    View view;
    target.spinnerLayout = Utils.findRequiredView(source, R.id.spinner_layout, "field 'spinnerLayout'");
    target.errorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.listLayout = Utils.findRequiredView(source, R.id.list_layout, "field 'listLayout'");
    // The reload button is optional in the layout
    view = source.findViewById(R.id.reload_button);
    if (view != null) {
      view7f0b06d1 = view;
      // The debouncing listener drops clicks that arrive before it re-enables itself.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onReloadClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    WeeklyWorkoutsListFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerLayout = null;
    target.errorLayout = null;
    target.listLayout = null;

    // This is null when the layout had no reload button, so there is no listener to detach.
    if (view7f0b06d1 != null) {
      view7f0b06d1.setOnClickListener(null);
      view7f0b06d1 = null;
    }
  }
}
