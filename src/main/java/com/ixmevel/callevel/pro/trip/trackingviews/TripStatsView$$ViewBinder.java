/*
 * Binds TripStatsView's six display fields to their views in the layout and, on unbind, nulls them
 * again. The constructor does all lookups at once, and each one is required, so a missing or
 * wrongly typed view fails binding before any field is used. Unbind may run only once.
 */
package com.ixmevel.callevel.pro.trip.trackingviews;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.components.GpsAccuracyMeter;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class TripStatsView$$ViewBinder<T extends com.ixmevel.callevel.pro.trip.trackingviews.TripStatsView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ixmevel.callevel.pro.trip.trackingviews.TripStatsView> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup finds the view by id and checks that it is the given class; the string names
      // the field in any failure message.
      target.duration = finder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
      target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
      target.distanceLabel = finder.findRequiredViewAsType(source, R.id.distanceLabel, "field 'distanceLabel'", TextView.class);
      target.paceSpeed = finder.findRequiredViewAsType(source, R.id.paceSpeed, "field 'paceSpeed'", TextView.class);
      target.paceSpeedLabel = finder.findRequiredViewAsType(source, R.id.paceSpeedLabel, "field 'paceSpeedLabel'", TextView.class);
      // The field is gpsStateImage, but the id is gpsStateImageStats.
      target.gpsStateImage = finder.findRequiredViewAsType(source, R.id.gpsStateImageStats, "field 'gpsStateImage'", GpsAccuracyMeter.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end, so a second unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.duration = null;
      target.distance = null;
      target.distanceLabel = null;
      target.paceSpeed = null;
      target.paceSpeedLabel = null;
      target.gpsStateImage = null;

      this.target = null;
    }
  }
}
