/*
 * Wires WeatherViewholder's view fields to the views inside source through Butterknife's Utils
 * helpers, and clears them on unbind. The constructor fills the single error text and four
 * seven-element lists, each built in id suffix order 0 to 6, so list position i is the column bind
 * treats as day i. unbind may run only once per binding: it nulls every view field on the holder
 * and then drops its own target reference.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WeatherViewholder_ViewBinding<T extends WeatherViewholder> implements Unbinder {
  /**
   * Non-null from construction until unbind and null afterwards, which unbind uses to detect a
   * second call.
   */
  protected T target;

  public WeatherViewholder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not the given type, and
    // the quoted field text goes into that message.
    target.errorLoadingText = Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_not_available, "field 'errorLoadingText'", TextView.class);
    // Argument order fixes list order: day_name_0 becomes index 0, up to day_name_6 at index 6.
    target.dayNames = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_day_name_0, "field 'dayNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_day_name_1, "field 'dayNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_day_name_2, "field 'dayNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_day_name_3, "field 'dayNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_day_name_4, "field 'dayNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_day_name_5, "field 'dayNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_day_name_6, "field 'dayNames'", TextView.class));
    // Image ids follow the same 0 to 6 order, so dayImages.get(i) is in the same column as
    // dayNames.get(i).
    target.dayImages = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_image_day_0, "field 'dayImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_image_day_1, "field 'dayImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_image_day_2, "field 'dayImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_image_day_3, "field 'dayImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_image_day_4, "field 'dayImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_image_day_5, "field 'dayImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_image_day_6, "field 'dayImages'", ImageView.class));
    // Temperatures use the same ordering, which matches forecast index i in bind.
    target.temperatures = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_temp_0, "field 'temperatures'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_temp_1, "field 'temperatures'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_temp_2, "field 'temperatures'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_temp_3, "field 'temperatures'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_temp_4, "field 'temperatures'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_temp_5, "field 'temperatures'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_temp_6, "field 'temperatures'", TextView.class));
    // Checkmark order must match too, because bind shows checkmarks.get(i) for the day at index i.
    target.checkmarks = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_check_0, "field 'checkmarks'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_check_1, "field 'checkmarks'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_check_2, "field 'checkmarks'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_check_3, "field 'checkmarks'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_check_4, "field 'checkmarks'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_check_5, "field 'checkmarks'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.rx_workouts_weather_check_6, "field 'checkmarks'", ImageView.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // This drops the holder's references to its views, so the holder must not be bound again
    // afterwards.
    target.errorLoadingText = null;
    target.dayNames = null;
    target.dayImages = null;
    target.temperatures = null;
    target.checkmarks = null;

    // Cleared last, after the holder's fields, so the guard above catches any later call.
    this.target = null;
  }
}
