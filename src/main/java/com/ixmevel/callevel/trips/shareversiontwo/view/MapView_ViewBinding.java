/*
 * Attaches debouncing click listeners that send share_button and save_button clicks to
 * MapView.onShareClicked and MapView.onSaveCliked. It keeps both button views so unbind can detach
 * them.
 */
package com.ixmevel.callevel.trips.shareversiontwo.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class MapView_ViewBinding implements Unbinder {
  private MapView target;

  private View view2131427470;

  private View view2131427469;

  public MapView_ViewBinding(final MapView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the string names the target method for that
    // error.
    view = Utils.findRequiredView(source, R.id.share_button, "method 'onShareClicked'");
    view2131427470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveCliked'");
    view2131427469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCliked();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding works once: target is cleared first, so a repeat call throws before the listeners
    // are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131427470.setOnClickListener(null);
    view2131427470 = null;
    view2131427469.setOnClickListener(null);
    view2131427469 = null;
  }
}
