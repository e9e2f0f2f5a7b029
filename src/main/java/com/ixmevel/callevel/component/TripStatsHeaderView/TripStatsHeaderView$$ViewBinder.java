/*
 * Binds the header's six TextView fields to their layout ids and clears them again on unbind. bind
 * creates an InnerUnbinder, which does all lookups in its constructor. The same object is later
 * used to unbind.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.ads.R;

public class TripStatsHeaderView$$ViewBinder<T extends TripStatsHeaderView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TripStatsHeaderView> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id or a view that is not a TextView makes
      // ButterKnife throw while binding rather than leave a null field.
      target.distanceTextView = finder.findRequiredViewAsType(source, R.id.distanceValue, "field 'distanceTextView'", TextView.class);
      target.distanceLabel = finder.findRequiredViewAsType(source, R.id.kmMilesLabel, "field 'distanceLabel'", TextView.class);
      target.timeTextView = finder.findRequiredViewAsType(source, R.id.time, "field 'timeTextView'", TextView.class);
      target.timeLabel = finder.findRequiredViewAsType(source, R.id.avgPaceLabel, "field 'timeLabel'", TextView.class);
      target.paceTextView = finder.findRequiredViewAsType(source, R.id.avgPaceValue, "field 'paceTextView'", TextView.class);
      target.paceLabel = finder.findRequiredViewAsType(source, R.id.minPerMileAvgPaceLabel, "field 'paceLabel'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.distanceTextView = null;
      target.distanceLabel = null;
      target.timeTextView = null;
      target.timeLabel = null;
      target.paceTextView = null;
      target.paceLabel = null;

      // Clearing the reference is what lets a repeated unbind be detected.
      this.target = null;
    }
  }
}
