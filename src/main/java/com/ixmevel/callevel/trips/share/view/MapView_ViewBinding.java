/*
 * Wires a MapView's share and save buttons to its click handlers through debounced listeners,
 * without filling any view fields, and detaches both listeners on unbind.
 */
package com.ixmevel.callevel.trips.share.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class MapView_ViewBinding implements Unbinder {
  private MapView target;

  private View shareButtonView;

  private View saveButtonView;

  public MapView_ViewBinding(final MapView target, View source) {
    this.target = target;

    View view;
    // Both ids must exist under source; a missing one makes the lookup throw, naming the handler.
    view = Utils.findRequiredView(source, R.id.activity_share_button, "method 'onShareClicked'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_save_button, "method 'onSaveCliked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCliked();
      }
    });
  }

  @Override
  public void unbind() {
    // Unlike the other bindings, target is nulled directly with no local copy, since no target
    // fields are left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
