/*
 * Butter Knife binder that attaches click handlers to the share and save controls of a
 * GraphicView. Unlike the activity binder, it assigns no fields on the target. Both views are
 * required, so a layout missing either one fails at construction. unbind detaches both listeners
 * and may be called only once.
 */
package com.ixmevel.callevel.trips.share.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GraphicView_ViewBinding implements Unbinder {
  private GraphicView target;

  private View shareView;

  private View saveView;

  public GraphicView_ViewBinding(final GraphicView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the last argument only names
    // the handler in that error message.
    view = Utils.findRequiredView(source, 2131427471, "method 'onShareClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131427470, "method 'onSaveCliked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCliked();
      }
    });
  }

  @Override
  public void unbind() {
    GraphicView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No null checks are needed here, because construction could only finish with both views
    // found.
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
