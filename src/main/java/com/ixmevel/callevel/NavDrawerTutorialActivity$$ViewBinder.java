/*
 * Connects a NavDrawerTutorialActivity to its inflated views. bind looks up two views by resource
 * ID, stores the toolbar in the target's field and sends taps on the other view to dismiss. unbind
 * clears only the toolbar field.
 */
package com.ixmevel.callevel;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NavDrawerTutorialActivity$$ViewBinder<T extends com.ixmevel.callevel.NavDrawerTutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755129, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131755129, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131755430, "method 'dismiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
