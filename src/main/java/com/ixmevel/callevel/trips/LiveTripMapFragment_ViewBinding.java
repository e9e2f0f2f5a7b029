/*
 * Binds LiveTripMapFragment's view fields to the inflated layout and routes taps on the chart and
 * center buttons to the fragment's handler methods. unbind reverses the binding, and a second call
 * to it throws.
 */
package com.ixmevel.callevel.trips;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class LiveTripMapFragment_ViewBinding<T extends LiveTripMapFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the chart button view so unbind can remove its click listener.
   */
  private View view2131427563;

  /**
   * Keeps the center-my-location button view so unbind can remove its click listener.
   */
  private View view2131427537;

  /**
   * Each required lookup fails at once if the layout lacks the id; the quoted text names the field
   * in that error.
   */
  public LiveTripMapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.gpsStatusDisplay = Utils.findRequiredViewAsType(source, R.id.gpsStatusDisplay, "field 'gpsStatusDisplay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chartButton, "field 'chartButton' and method 'clickBackToChartView'");
    target.chartButton = Utils.castView(view, R.id.chartButton, "field 'chartButton'", ImageButton.class);
    view2131427563 = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
    // tap calls clickBackToChartView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackToChartView();
      }
    });
    view = Utils.findRequiredView(source, R.id.centerMyLocationButton, "field 'centerMyLocationButton' and method 'centerMapOnMyLocationClicked'");
    target.centerMyLocationButton = Utils.castView(view, R.id.centerMyLocationButton, "field 'centerMyLocationButton'", ImageButton.class);
    view2131427537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.centerMapOnMyLocationClicked();
      }
    });
    target.swipableArea = Utils.findRequiredView(source, R.id.swipableArea, "field 'swipableArea'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; that state is reported as an error rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;
    target.gpsStatusDisplay = null;
    target.chartButton = null;
    target.centerMyLocationButton = null;
    target.swipableArea = null;

    // Removing the listeners ensures the views no longer hold inner classes that reference the
    // fragment.
    view2131427563.setOnClickListener(null);
    view2131427563 = null;
    view2131427537.setOnClickListener(null);
    view2131427537 = null;

    this.target = null;
  }
}
