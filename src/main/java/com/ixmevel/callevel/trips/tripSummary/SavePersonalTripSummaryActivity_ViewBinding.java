/*
 * Binds three views from the inflated layout to fields of the target activity when constructed.
 * unbind nulls those fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.LockableScrollView;

public class SavePersonalTripSummaryActivity_ViewBinding<T extends SavePersonalTripSummaryActivity> implements Unbinder {
  protected T target;

  public SavePersonalTripSummaryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    target.tripSummaryScrollView = Utils.findRequiredViewAsType(source, R.id.trip_summary_scroll_view, "field 'tripSummaryScrollView'", LockableScrollView.class);
    target.cellLayout = Utils.findRequiredViewAsType(source, R.id.trip_summary_linearLayout, "field 'cellLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.saveButton = null;
    target.tripSummaryScrollView = null;
    target.cellLayout = null;

    this.target = null;
  }
}
