/*
 * Binds a TripStartFragment's GPS accuracy meter, start button and activity label to its fields,
 * and sends start-button clicks to onStartTripClick along with the clicked view. Only the start
 * button gets a listener, so only it is kept in startButtonView, for unbind to detach. unbind
 * nulls all three fields and throws if called a second time.
 */
package com.ixmevel.callevel.pro.trip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.components.GpsAccuracyMeter;
import com.ixmevel.callevel.pro.components.TripStateButton;

public class TripStartFragment$$ViewBinder<T extends TripStartFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TripStartFragment> implements Unbinder {
    protected T target;

    private View startButtonView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType finds and casts in one step. It is used for views that have no
      // click method, so no view reference is kept for them.
      target.gpsStateImage = finder.findRequiredViewAsType(source, R.id.gpsStateImageStart, "field 'gpsStateImage'", GpsAccuracyMeter.class);
      view = finder.findRequiredView(source, R.id.start_button, "field 'stateButton' and method 'onStartTripClick'");
      target.stateButton = finder.castView(view, R.id.start_button, "field 'stateButton'");
      startButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Passes the clicked view through, matching onStartTripClick(View).
          target.onStartTripClick(v);
        }
      });
      target.textView = finder.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gpsStateImage = null;
      target.stateButton = null;
      target.textView = null;

      // Goes through the held reference, since target.stateButton was nulled just above.
      startButtonView.setOnClickListener(null);
      startButtonView = null;

      this.target = null;
    }
  }
}
