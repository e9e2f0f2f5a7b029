/*
 * Wires the three settings views of a TripSettingsFragment to its fields and click methods, and
 * later undoes that wiring. bind passes the finder, target and source to InnerUnbinder. Its
 * constructor looks up each view by id, casts it into the target's field, and attaches a
 * debouncing click listener that calls the matching method. unbind nulls those fields, detaches
 * the listeners and drops the target.
 */
package com.ixmevel.callevel.pro.trip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;

public class TripSettingsFragment$$ViewBinder<T extends TripSettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clicked views between construction and unbind; a null target marks
   * the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends TripSettingsFragment> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.speedPace so unbind can still detach the listener after that field
     * has been nulled.
     */
    private View speedPaceView;

    private View metricView;

    private View logoutView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used only in the error raised when the id is missing from the
      // layout. The same view both fills the field and receives the click listener.
      view = finder.findRequiredView(source, R.id.speedpace, "field 'speedPace' and method 'paceSpeedClicked'");
      target.speedPace = finder.castView(view, R.id.speedpace, "field 'speedPace'");
      speedPaceView = view;
      // ButterKnife's debouncing listener drops a second click that arrives within the same short
      // window, so a double tap calls paceSpeedClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.paceSpeedClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.metric, "field 'metric' and method 'metricClicked'");
      target.metric = finder.castView(view, R.id.metric, "field 'metric'");
      metricView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.metricClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.loginlogout, "field 'logout' and method 'loginlogout'");
      target.logout = finder.castView(view, R.id.loginlogout, "field 'logout'");
      logoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.loginlogout();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of passing silently, because target is nulled at the end of
      // the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.speedPace = null;
      target.metric = null;
      target.logout = null;

      // Listeners are removed through the held views because the target's fields were cleared just
      // above.
      speedPaceView.setOnClickListener(null);
      speedPaceView = null;
      metricView.setOnClickListener(null);
      metricView = null;
      logoutView.setOnClickListener(null);
      logoutView = null;

      this.target = null;
    }
  }
}
