/*
 * Binds the activity's join-now view to its click handler and later undoes it. The constructor
 * finds the required view in the source hierarchy, keeps it in a field, and attaches a ButterKnife
 * debouncing click listener that calls joinNowClicked on the target. unbind must come after
 * construction and only once.
 */
package com.ixmevel.callevel.paceAcademy.education;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class PAEducationActivity_ViewBinding implements Unbinder {
  private PAEducationActivity target;

  /**
   * Kept only so that unbind can detach the listener from the same view later.
   */
  private View joinNowView;

  @UiThread
  public PAEducationActivity_ViewBinding(final PAEducationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.joinNowView, "method 'joinNowClicked'");
    joinNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinNowClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PAEducationActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // just once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Removing the listener stops a late click from reaching an activity that has been released.
    joinNowView.setOnClickListener(null);
    joinNowView = null;
  }
}
