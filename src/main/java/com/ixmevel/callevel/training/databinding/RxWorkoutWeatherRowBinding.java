/*
 * Holds typed references to the views of the rx_workout_weather_row layout: a LinearLayout root
 * with four groups of seven views indexed 0 to 6, plus one standalone text view. Callers either
 * inflate the layout through an inflate overload or pass an already inflated root to bind, and
 * both paths end in bind. bind looks up all 29 child views by id in a fixed order and passes them
 * with the root to the private constructor, so every instance has every field non-null. A missing
 * view stops the lookup and raises an exception that names the first absent id.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * Instances come only from bind because the constructor is private, and all fields are final, so
 * an instance keeps the views it was built with.
 */
public final class RxWorkoutWeatherRowBinding implements ViewBinding {
  /**
   * Root of the row; getRoot returns this same object, which is the view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of seven image views, rxWorkoutsWeatherCheck0 to rxWorkoutsWeatherCheck6, each bound to
   * the matching rx_workouts_weather_check_N id.
   */
  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherCheck0;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherCheck1;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherCheck2;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherCheck3;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherCheck4;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherCheck5;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherCheck6;

  /**
   * Seven text views bound to rx_workouts_weather_day_name_0 to _6; bind fills them in index order
   * right after the seven check images.
   */
  @NonNull
  public final BaseTextView rxWorkoutsWeatherDayName0;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherDayName1;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherDayName2;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherDayName3;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherDayName4;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherDayName5;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherDayName6;

  /**
   * Seven image views for rx_workouts_weather_image_day_0 to _6, all looked up before the
   * not-available text view.
   */
  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherImageDay0;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherImageDay1;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherImageDay2;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherImageDay3;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherImageDay4;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherImageDay5;

  @NonNull
  public final AppCompatImageView rxWorkoutsWeatherImageDay6;

  /**
   * Single text view outside the indexed groups; bind looks it up between the image group and the
   * temperature group, so that is the point at which it is named in an error if absent.
   */
  @NonNull
  public final BaseTextView rxWorkoutsWeatherNotAvailable;

  /**
   * Seven text views for rx_workouts_weather_temp_0 to _6, the last group bind checks; if only
   * rx_workouts_weather_temp_6 is missing, all 28 other lookups succeed before the exception.
   */
  @NonNull
  public final BaseTextView rxWorkoutsWeatherTemp0;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherTemp1;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherTemp2;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherTemp3;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherTemp4;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherTemp5;

  @NonNull
  public final BaseTextView rxWorkoutsWeatherTemp6;

  /**
   * Private so the only way in is bind, which ensures each argument was found; the argument order
   * matches the field order: root, checks, day names, images, the not-available view, then
   * temperatures.
   */
  private RxWorkoutWeatherRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView rxWorkoutsWeatherCheck0,
      @NonNull AppCompatImageView rxWorkoutsWeatherCheck1,
      @NonNull AppCompatImageView rxWorkoutsWeatherCheck2,
      @NonNull AppCompatImageView rxWorkoutsWeatherCheck3,
      @NonNull AppCompatImageView rxWorkoutsWeatherCheck4,
      @NonNull AppCompatImageView rxWorkoutsWeatherCheck5,
      @NonNull AppCompatImageView rxWorkoutsWeatherCheck6,
      @NonNull BaseTextView rxWorkoutsWeatherDayName0,
      @NonNull BaseTextView rxWorkoutsWeatherDayName1,
      @NonNull BaseTextView rxWorkoutsWeatherDayName2,
      @NonNull BaseTextView rxWorkoutsWeatherDayName3,
      @NonNull BaseTextView rxWorkoutsWeatherDayName4,
      @NonNull BaseTextView rxWorkoutsWeatherDayName5,
      @NonNull BaseTextView rxWorkoutsWeatherDayName6,
      @NonNull AppCompatImageView rxWorkoutsWeatherImageDay0,
      @NonNull AppCompatImageView rxWorkoutsWeatherImageDay1,
      @NonNull AppCompatImageView rxWorkoutsWeatherImageDay2,
      @NonNull AppCompatImageView rxWorkoutsWeatherImageDay3,
      @NonNull AppCompatImageView rxWorkoutsWeatherImageDay4,
      @NonNull AppCompatImageView rxWorkoutsWeatherImageDay5,
      @NonNull AppCompatImageView rxWorkoutsWeatherImageDay6,
      @NonNull BaseTextView rxWorkoutsWeatherNotAvailable,
      @NonNull BaseTextView rxWorkoutsWeatherTemp0, @NonNull BaseTextView rxWorkoutsWeatherTemp1,
      @NonNull BaseTextView rxWorkoutsWeatherTemp2, @NonNull BaseTextView rxWorkoutsWeatherTemp3,
      @NonNull BaseTextView rxWorkoutsWeatherTemp4, @NonNull BaseTextView rxWorkoutsWeatherTemp5,
      @NonNull BaseTextView rxWorkoutsWeatherTemp6) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.rxWorkoutsWeatherCheck0 = rxWorkoutsWeatherCheck0;
    this.rxWorkoutsWeatherCheck1 = rxWorkoutsWeatherCheck1;
    this.rxWorkoutsWeatherCheck2 = rxWorkoutsWeatherCheck2;
    this.rxWorkoutsWeatherCheck3 = rxWorkoutsWeatherCheck3;
    this.rxWorkoutsWeatherCheck4 = rxWorkoutsWeatherCheck4;
    this.rxWorkoutsWeatherCheck5 = rxWorkoutsWeatherCheck5;
    this.rxWorkoutsWeatherCheck6 = rxWorkoutsWeatherCheck6;
    this.rxWorkoutsWeatherDayName0 = rxWorkoutsWeatherDayName0;
    this.rxWorkoutsWeatherDayName1 = rxWorkoutsWeatherDayName1;
    this.rxWorkoutsWeatherDayName2 = rxWorkoutsWeatherDayName2;
    this.rxWorkoutsWeatherDayName3 = rxWorkoutsWeatherDayName3;
    this.rxWorkoutsWeatherDayName4 = rxWorkoutsWeatherDayName4;
    this.rxWorkoutsWeatherDayName5 = rxWorkoutsWeatherDayName5;
    this.rxWorkoutsWeatherDayName6 = rxWorkoutsWeatherDayName6;
    this.rxWorkoutsWeatherImageDay0 = rxWorkoutsWeatherImageDay0;
    this.rxWorkoutsWeatherImageDay1 = rxWorkoutsWeatherImageDay1;
    this.rxWorkoutsWeatherImageDay2 = rxWorkoutsWeatherImageDay2;
    this.rxWorkoutsWeatherImageDay3 = rxWorkoutsWeatherImageDay3;
    this.rxWorkoutsWeatherImageDay4 = rxWorkoutsWeatherImageDay4;
    this.rxWorkoutsWeatherImageDay5 = rxWorkoutsWeatherImageDay5;
    this.rxWorkoutsWeatherImageDay6 = rxWorkoutsWeatherImageDay6;
    this.rxWorkoutsWeatherNotAvailable = rxWorkoutsWeatherNotAvailable;
    this.rxWorkoutsWeatherTemp0 = rxWorkoutsWeatherTemp0;
    this.rxWorkoutsWeatherTemp1 = rxWorkoutsWeatherTemp1;
    this.rxWorkoutsWeatherTemp2 = rxWorkoutsWeatherTemp2;
    this.rxWorkoutsWeatherTemp3 = rxWorkoutsWeatherTemp3;
    this.rxWorkoutsWeatherTemp4 = rxWorkoutsWeatherTemp4;
    this.rxWorkoutsWeatherTemp5 = rxWorkoutsWeatherTemp5;
    this.rxWorkoutsWeatherTemp6 = rxWorkoutsWeatherTemp6;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout type, so callers can use LinearLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params from, so the root's
   * layout attributes in the XML are not turned into LayoutParams at inflation time.
   */
  @NonNull
  public static RxWorkoutWeatherRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static RxWorkoutWeatherRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params and the returned view is the layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.rx_workout_weather_row, parent, false);
    // Attaching happens before bind checks the children, so a root with a missing child is still
    // left attached to the parent when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view whose children carry the expected ids; only the first
   * missing id is ever reported, in the order check, day name, image, not-available, temperature.
   */
  @NonNull
  public static RxWorkoutWeatherRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so on break id still holds the one that failed;
      // for example, if rx_workouts_weather_day_name_3 is absent, ten lookups succeed and the
      // eleventh sets id to that id and breaks.
      id = R.id.rx_workouts_weather_check_0;
      // findChildViewById returns null rather than throwing when the id is not found, which is
      // what the null check below relies on.
      AppCompatImageView rxWorkoutsWeatherCheck0 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherCheck0 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_check_1;
      AppCompatImageView rxWorkoutsWeatherCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherCheck1 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_check_2;
      AppCompatImageView rxWorkoutsWeatherCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherCheck2 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_check_3;
      AppCompatImageView rxWorkoutsWeatherCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherCheck3 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_check_4;
      AppCompatImageView rxWorkoutsWeatherCheck4 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherCheck4 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_check_5;
      AppCompatImageView rxWorkoutsWeatherCheck5 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherCheck5 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_check_6;
      AppCompatImageView rxWorkoutsWeatherCheck6 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherCheck6 == null) {
        break missingId;
      }

      // Reaching the day-name group means all seven check images were found.
      id = R.id.rx_workouts_weather_day_name_0;
      BaseTextView rxWorkoutsWeatherDayName0 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherDayName0 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_day_name_1;
      BaseTextView rxWorkoutsWeatherDayName1 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherDayName1 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_day_name_2;
      BaseTextView rxWorkoutsWeatherDayName2 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherDayName2 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_day_name_3;
      BaseTextView rxWorkoutsWeatherDayName3 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherDayName3 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_day_name_4;
      BaseTextView rxWorkoutsWeatherDayName4 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherDayName4 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_day_name_5;
      BaseTextView rxWorkoutsWeatherDayName5 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherDayName5 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_day_name_6;
      BaseTextView rxWorkoutsWeatherDayName6 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherDayName6 == null) {
        break missingId;
      }

      // Image group begins with all seven day names already in hand.
      id = R.id.rx_workouts_weather_image_day_0;
      AppCompatImageView rxWorkoutsWeatherImageDay0 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherImageDay0 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_image_day_1;
      AppCompatImageView rxWorkoutsWeatherImageDay1 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherImageDay1 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_image_day_2;
      AppCompatImageView rxWorkoutsWeatherImageDay2 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherImageDay2 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_image_day_3;
      AppCompatImageView rxWorkoutsWeatherImageDay3 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherImageDay3 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_image_day_4;
      AppCompatImageView rxWorkoutsWeatherImageDay4 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherImageDay4 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_image_day_5;
      AppCompatImageView rxWorkoutsWeatherImageDay5 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherImageDay5 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_image_day_6;
      AppCompatImageView rxWorkoutsWeatherImageDay6 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherImageDay6 == null) {
        break missingId;
      }

      // The single not-available view is looked up between the image and temperature groups.
      id = R.id.rx_workouts_weather_not_available;
      BaseTextView rxWorkoutsWeatherNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherNotAvailable == null) {
        break missingId;
      }

      // Temperature group, the last lookups before construction.
      id = R.id.rx_workouts_weather_temp_0;
      BaseTextView rxWorkoutsWeatherTemp0 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherTemp0 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_temp_1;
      BaseTextView rxWorkoutsWeatherTemp1 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherTemp1 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_temp_2;
      BaseTextView rxWorkoutsWeatherTemp2 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherTemp2 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_temp_3;
      BaseTextView rxWorkoutsWeatherTemp3 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherTemp3 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_temp_4;
      BaseTextView rxWorkoutsWeatherTemp4 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherTemp4 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_temp_5;
      BaseTextView rxWorkoutsWeatherTemp5 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherTemp5 == null) {
        break missingId;
      }

      id = R.id.rx_workouts_weather_temp_6;
      BaseTextView rxWorkoutsWeatherTemp6 = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutsWeatherTemp6 == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null; the cast to LinearLayout happens only
      // here, so a missing child is reported before a root of the wrong type would fail with
      // ClassCastException.
      return new RxWorkoutWeatherRowBinding((LinearLayout) rootView, rxWorkoutsWeatherCheck0,
          rxWorkoutsWeatherCheck1, rxWorkoutsWeatherCheck2, rxWorkoutsWeatherCheck3,
          rxWorkoutsWeatherCheck4, rxWorkoutsWeatherCheck5, rxWorkoutsWeatherCheck6,
          rxWorkoutsWeatherDayName0, rxWorkoutsWeatherDayName1, rxWorkoutsWeatherDayName2,
          rxWorkoutsWeatherDayName3, rxWorkoutsWeatherDayName4, rxWorkoutsWeatherDayName5,
          rxWorkoutsWeatherDayName6, rxWorkoutsWeatherImageDay0, rxWorkoutsWeatherImageDay1,
          rxWorkoutsWeatherImageDay2, rxWorkoutsWeatherImageDay3, rxWorkoutsWeatherImageDay4,
          rxWorkoutsWeatherImageDay5, rxWorkoutsWeatherImageDay6, rxWorkoutsWeatherNotAvailable,
          rxWorkoutsWeatherTemp0, rxWorkoutsWeatherTemp1, rxWorkoutsWeatherTemp2,
          rxWorkoutsWeatherTemp3, rxWorkoutsWeatherTemp4, rxWorkoutsWeatherTemp5,
          rxWorkoutsWeatherTemp6);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message, for example one ending in
    // id/rx_workouts_weather_day_name_3.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as a NullPointerException, thrown from bind and, through
    // it, from both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
