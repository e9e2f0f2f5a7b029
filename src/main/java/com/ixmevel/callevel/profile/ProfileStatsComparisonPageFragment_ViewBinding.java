/*
 * Wires a ProfileStatsComparisonPageFragment to its layout with ButterKnife. The constructor
 * assigns six TextViews from source into the fragment's fields, and unbind later nulls those
 * fields. The binding remembers the target so unbind knows what to clear, and it can be unbound
 * only once.
 */
package com.ixmevel.callevel.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class ProfileStatsComparisonPageFragment_ViewBinding implements Unbinder {
  private ProfileStatsComparisonPageFragment target;

  @UiThread
  public ProfileStatsComparisonPageFragment_ViewBinding(ProfileStatsComparisonPageFragment target,
      View source) {
    this.target = target;

    // Each lookup fails if the ID is missing or the view is not a TextView; the quoted field name
    // is what the error message reports.
    target.leftHeading = Utils.findRequiredViewAsType(source, R.id.leftHeading, "field 'leftHeading'", TextView.class);
    target.rightHeading = Utils.findRequiredViewAsType(source, R.id.rightHeading, "field 'rightHeading'", TextView.class);
    target.currentValue = Utils.findRequiredViewAsType(source, R.id.currentValue, "field 'currentValue'", TextView.class);
    target.currentTimePeriod = Utils.findRequiredViewAsType(source, R.id.currentTimePeriod, "field 'currentTimePeriod'", TextView.class);
    target.previousValue = Utils.findRequiredViewAsType(source, R.id.previousValue, "field 'previousValue'", TextView.class);
    target.previousTimePeriod = Utils.findRequiredViewAsType(source, R.id.previousTimePeriod, "field 'previousTimePeriod'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileStatsComparisonPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws
    // instead of silently doing nothing.
    this.target = null;

    target.leftHeading = null;
    target.rightHeading = null;
    target.currentValue = null;
    target.currentTimePeriod = null;
    target.previousValue = null;
    target.previousTimePeriod = null;
  }
}
