/*
 * Binds a WeatherCell's four view fields to views found by id under a source view, and clears them
 * again on unbind.
 */
package com.ixmevel.callevel.trips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WeatherCell_ViewBinding implements Unbinder {
  private WeatherCell target;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, naming the field in
   * the message, so a layout without these ids fails at binding time.
   */
  public WeatherCell_ViewBinding(WeatherCell target, View source) {
    this.target = target;

    target.forecastTextView = Utils.findRequiredViewAsType(source, R.id.forecastTextView, "field 'forecastTextView'", TextView.class);
    target.precipTextView = Utils.findRequiredViewAsType(source, R.id.precipTextView, "field 'precipTextView'", TextView.class);
    target.windSpeedTextView = Utils.findRequiredViewAsType(source, R.id.windSpeedTextView, "field 'windSpeedTextView'", TextView.class);
    target.forecastImageView = Utils.findRequiredViewAsType(source, R.id.forecastIcon, "field 'forecastImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeatherCell target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forecastTextView = null;
    target.precipTextView = null;
    target.windSpeedTextView = null;
    target.forecastImageView = null;
  }
}
