/*
 * Binds the six views that TripStatsFragment shows its trip stats in, and clears them again. bind
 * hands the work to InnerUnbinder. Its constructor looks up each view in source by its id and
 * assigns it to the fragment's field, and its unbind sets the same fields back to null.
 */
package com.ixmevel.callevel.pro.trip;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;

public class TripStatsFragment$$ViewBinder<T extends TripStatsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TripStatsFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: findRequiredViewAsType throws, naming the field, when the id is
      // absent from the layout or the view is not of the given class.
      target.duration = finder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
      target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
      target.distanceLabel = finder.findRequiredViewAsType(source, R.id.distanceLabel, "field 'distanceLabel'", TextView.class);
      target.paceSpeed = finder.findRequiredViewAsType(source, R.id.paceSpeed, "field 'paceSpeed'", TextView.class);
      target.paceSpeedLabel = finder.findRequiredViewAsType(source, R.id.paceSpeedLabel, "field 'paceSpeedLabel'", TextView.class);
      target.gpsStateImage = finder.findRequiredViewAsType(source, R.id.gpsStateImageStats, "field 'gpsStateImage'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binder can be unbound only
      // once.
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
