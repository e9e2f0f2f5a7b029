/*
 * Binds the six views of a TripSummaryActivity to its fields: five text views for duration,
 * distance, distance units, pace and pace units, plus the upsell button. Upsell clicks are routed
 * to onUpsellClick. unbind nulls all six fields and detaches the upsell listener through the
 * reference kept in upsellView. It throws IllegalStateException when the bindings were already
 * cleared.
 */
package com.ixmevel.callevel.pro.trip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;

public class TripSummaryActivity$$ViewBinder<T extends TripSummaryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TripSummaryActivity> implements Unbinder {
    protected T target;

    /**
     * The only view with a listener, so the only view kept for unbind.
     */
    private View upsellView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup fails with the quoted field name when its id is absent, so all five ids must
      // exist in the layout used by the activity.
      target.duration = finder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
      target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
      target.distanceUnits = finder.findRequiredViewAsType(source, R.id.distanceUnits, "field 'distanceUnits'", TextView.class);
      target.pace = finder.findRequiredViewAsType(source, R.id.pace, "field 'pace'", TextView.class);
      target.paceUnits = finder.findRequiredViewAsType(source, R.id.paceUnits, "field 'paceUnits'", TextView.class);
      view = finder.findRequiredView(source, R.id.upsell, "field 'upsell' and method 'onUpsellClick'");
      // castView casts the found view to the field's Button type; the same view then gets the
      // click listener.
      target.upsell = finder.castView(view, R.id.upsell, "field 'upsell'");
      upsellView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // onUpsellClick is package-private, and this class can call it only because both live in
          // the same package.
          target.onUpsellClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.duration = null;
      target.distance = null;
      target.distanceUnits = null;
      target.pace = null;
      target.paceUnits = null;
      target.upsell = null;

      // Detached through the held view because target.upsell was already nulled.
      upsellView.setOnClickListener(null);
      upsellView = null;

      this.target = null;
    }
  }
}
