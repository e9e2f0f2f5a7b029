/*
 * Extends the trip summary binding with one extra field, the banner container, for the personal
 * variant of the activity. The parent binds its twelve views first, then this class adds its own;
 * unbind reverses that order and clears its field before delegating.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class PersonalTripSummaryActivity_ViewBinding extends HistoricalTripSummaryActivity_ViewBinding {
  private PersonalTripSummaryActivity target;

  public PersonalTripSummaryActivity_ViewBinding(PersonalTripSummaryActivity target, View source) {
    super(target, source);
    // Kept separate from the parent's private target so that each class tracks its own bound
    // state.
    this.target = target;

    target.goBannerContainer = Utils.findRequiredViewAsType(source, R.id.go_banner_container, "field 'goBannerContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PersonalTripSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBannerContainer = null;

    // The parent performs its own already-cleared check and nulls its twelve fields.
    super.unbind();
  }
}
