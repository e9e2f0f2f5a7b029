/*
 * Holds typed references to the weekly weather screen's views: three numbered sets of seven views
 * (day and temp texts, icon images), plus an error container with its image and a retry button,
 * all under a ConstraintLayout root. The static inflate overloads inflate the layout and hand the
 * root to bind, which is the only caller of the private constructor. bind looks up all twenty-four
 * children before building the binding, so an instance exists only when every view was found, and
 * callers can read the public fields without null checks. A binding holds references only; it sets
 * no text, images or listeners itself.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TrainingWeeklyWeatherFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Days, icons and temps share the suffixes 1 to 7, and the code ties them together only by name,
   * so adding an index means adding a field, a constructor parameter and a bind lookup for each
   * set.
   */
  @NonNull
  public final BaseTextView trainingWeeklyWeatherDay1;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherDay2;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherDay3;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherDay4;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherDay5;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherDay6;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherDay7;

  @NonNull
  public final ImageView trainingWeeklyWeatherErrorImage;

  /**
   * A ConstraintLayout nested under the root and separate from rootView; bind looks it up by id
   * like any other child, so it must carry its own id in the layout.
   */
  @NonNull
  public final ConstraintLayout trainingWeeklyWeatherErrorView;

  @NonNull
  public final ImageView trainingWeeklyWeatherIcon1;

  @NonNull
  public final ImageView trainingWeeklyWeatherIcon2;

  @NonNull
  public final ImageView trainingWeeklyWeatherIcon3;

  @NonNull
  public final ImageView trainingWeeklyWeatherIcon4;

  @NonNull
  public final ImageView trainingWeeklyWeatherIcon5;

  @NonNull
  public final ImageView trainingWeeklyWeatherIcon6;

  @NonNull
  public final ImageView trainingWeeklyWeatherIcon7;

  /**
   * Typed as BaseButton, so the view with this id must be that class or a subclass, or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final BaseButton trainingWeeklyWeatherRetry;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherTemp1;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherTemp2;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherTemp3;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherTemp4;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherTemp5;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherTemp6;

  @NonNull
  public final BaseTextView trainingWeeklyWeatherTemp7;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   * Because most parameters share a type, swapping two arguments compiles silently and would put
   * the wrong view in a field, so the call in bind and this signature must stay in step.
   */
  private TrainingWeeklyWeatherFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView trainingWeeklyWeatherDay1,
      @NonNull BaseTextView trainingWeeklyWeatherDay2,
      @NonNull BaseTextView trainingWeeklyWeatherDay3,
      @NonNull BaseTextView trainingWeeklyWeatherDay4,
      @NonNull BaseTextView trainingWeeklyWeatherDay5,
      @NonNull BaseTextView trainingWeeklyWeatherDay6,
      @NonNull BaseTextView trainingWeeklyWeatherDay7,
      @NonNull ImageView trainingWeeklyWeatherErrorImage,
      @NonNull ConstraintLayout trainingWeeklyWeatherErrorView,
      @NonNull ImageView trainingWeeklyWeatherIcon1,
      @NonNull ImageView trainingWeeklyWeatherIcon2,
      @NonNull ImageView trainingWeeklyWeatherIcon3,
      @NonNull ImageView trainingWeeklyWeatherIcon4,
      @NonNull ImageView trainingWeeklyWeatherIcon5,
      @NonNull ImageView trainingWeeklyWeatherIcon6,
      @NonNull ImageView trainingWeeklyWeatherIcon7,
      @NonNull BaseButton trainingWeeklyWeatherRetry,
      @NonNull BaseTextView trainingWeeklyWeatherTemp1,
      @NonNull BaseTextView trainingWeeklyWeatherTemp2,
      @NonNull BaseTextView trainingWeeklyWeatherTemp3,
      @NonNull BaseTextView trainingWeeklyWeatherTemp4,
      @NonNull BaseTextView trainingWeeklyWeatherTemp5,
      @NonNull BaseTextView trainingWeeklyWeatherTemp6,
      @NonNull BaseTextView trainingWeeklyWeatherTemp7) {
    this.rootView = rootView;
    this.trainingWeeklyWeatherDay1 = trainingWeeklyWeatherDay1;
    this.trainingWeeklyWeatherDay2 = trainingWeeklyWeatherDay2;
    this.trainingWeeklyWeatherDay3 = trainingWeeklyWeatherDay3;
    this.trainingWeeklyWeatherDay4 = trainingWeeklyWeatherDay4;
    this.trainingWeeklyWeatherDay5 = trainingWeeklyWeatherDay5;
    this.trainingWeeklyWeatherDay6 = trainingWeeklyWeatherDay6;
    this.trainingWeeklyWeatherDay7 = trainingWeeklyWeatherDay7;
    this.trainingWeeklyWeatherErrorImage = trainingWeeklyWeatherErrorImage;
    this.trainingWeeklyWeatherErrorView = trainingWeeklyWeatherErrorView;
    this.trainingWeeklyWeatherIcon1 = trainingWeeklyWeatherIcon1;
    this.trainingWeeklyWeatherIcon2 = trainingWeeklyWeatherIcon2;
    this.trainingWeeklyWeatherIcon3 = trainingWeeklyWeatherIcon3;
    this.trainingWeeklyWeatherIcon4 = trainingWeeklyWeatherIcon4;
    this.trainingWeeklyWeatherIcon5 = trainingWeeklyWeatherIcon5;
    this.trainingWeeklyWeatherIcon6 = trainingWeeklyWeatherIcon6;
    this.trainingWeeklyWeatherIcon7 = trainingWeeklyWeatherIcon7;
    this.trainingWeeklyWeatherRetry = trainingWeeklyWeatherRetry;
    this.trainingWeeklyWeatherTemp1 = trainingWeeklyWeatherTemp1;
    this.trainingWeeklyWeatherTemp2 = trainingWeeklyWeatherTemp2;
    this.trainingWeeklyWeatherTemp3 = trainingWeeklyWeatherTemp3;
    this.trainingWeeklyWeatherTemp4 = trainingWeeklyWeatherTemp4;
    this.trainingWeeklyWeatherTemp5 = trainingWeeklyWeatherTemp5;
    this.trainingWeeklyWeatherTemp6 = trainingWeeklyWeatherTemp6;
    this.trainingWeeklyWeatherTemp7 = trainingWeeklyWeatherTemp7;
  }

  /**
   * Returns the same root object that bind received, cast to ConstraintLayout, not a child of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingWeeklyWeatherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root's layout params are not
    // derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingWeeklyWeatherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; with true,
    // inflate would return the parent and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.training_weekly_weather_fragment, parent, false);
    // parent must be non-null here because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as its root is a ConstraintLayout holding
   * all twenty-four ids; the method keeps no state, so binding the same view twice yields two
   * bindings sharing the same views.
   */
  @NonNull
  public static TrainingWeeklyWeatherFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.trainingWeeklyWeatherDay1;
      // findChildViewById is generic, so its result is cast to the local's type at assignment: an
      // id that names a view of another class throws ClassCastException instead of taking the null
      // branch.
      BaseTextView trainingWeeklyWeatherDay1 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherDay1 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherDay2;
      BaseTextView trainingWeeklyWeatherDay2 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherDay2 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherDay3;
      BaseTextView trainingWeeklyWeatherDay3 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherDay3 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherDay4;
      BaseTextView trainingWeeklyWeatherDay4 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherDay4 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherDay5;
      BaseTextView trainingWeeklyWeatherDay5 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherDay5 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherDay6;
      BaseTextView trainingWeeklyWeatherDay6 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherDay6 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherDay7;
      BaseTextView trainingWeeklyWeatherDay7 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherDay7 == null) {
        break missingId;
      }

      // Lookups follow alphabetical name order, not the numbered sets: after Day7 come the error
      // image and error view, then the icons, so if Day3 and Icon1 were both missing the message
      // would name trainingWeeklyWeatherDay3.
      id = R.id.trainingWeeklyWeatherErrorImage;
      ImageView trainingWeeklyWeatherErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherErrorImage == null) {
        break missingId;
      }

      // The error container is searched from rootView like the rest; it is not used as the search
      // root for the error image above.
      id = R.id.trainingWeeklyWeatherErrorView;
      ConstraintLayout trainingWeeklyWeatherErrorView = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherErrorView == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherIcon1;
      ImageView trainingWeeklyWeatherIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherIcon1 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherIcon2;
      ImageView trainingWeeklyWeatherIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherIcon2 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherIcon3;
      ImageView trainingWeeklyWeatherIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherIcon3 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherIcon4;
      ImageView trainingWeeklyWeatherIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherIcon4 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherIcon5;
      ImageView trainingWeeklyWeatherIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherIcon5 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherIcon6;
      ImageView trainingWeeklyWeatherIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherIcon6 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherIcon7;
      ImageView trainingWeeklyWeatherIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherIcon7 == null) {
        break missingId;
      }

      // Retry sits between Icon7 and Temp1 in lookup order, so a missing retry button hides any
      // missing temperature views behind it, since only the first absence is reported per call.
      id = R.id.trainingWeeklyWeatherRetry;
      BaseButton trainingWeeklyWeatherRetry = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherRetry == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherTemp1;
      BaseTextView trainingWeeklyWeatherTemp1 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherTemp1 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherTemp2;
      BaseTextView trainingWeeklyWeatherTemp2 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherTemp2 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherTemp3;
      BaseTextView trainingWeeklyWeatherTemp3 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherTemp3 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherTemp4;
      BaseTextView trainingWeeklyWeatherTemp4 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherTemp4 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherTemp5;
      BaseTextView trainingWeeklyWeatherTemp5 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherTemp5 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherTemp6;
      BaseTextView trainingWeeklyWeatherTemp6 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherTemp6 == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWeatherTemp7;
      BaseTextView trainingWeeklyWeatherTemp7 = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWeatherTemp7 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a missing child is
      // reported before a wrong root type would surface as ClassCastException.
      return new TrainingWeeklyWeatherFragmentBinding((ConstraintLayout) rootView,
          trainingWeeklyWeatherDay1, trainingWeeklyWeatherDay2, trainingWeeklyWeatherDay3,
          trainingWeeklyWeatherDay4, trainingWeeklyWeatherDay5, trainingWeeklyWeatherDay6,
          trainingWeeklyWeatherDay7, trainingWeeklyWeatherErrorImage, trainingWeeklyWeatherErrorView,
          trainingWeeklyWeatherIcon1, trainingWeeklyWeatherIcon2, trainingWeeklyWeatherIcon3,
          trainingWeeklyWeatherIcon4, trainingWeeklyWeatherIcon5, trainingWeeklyWeatherIcon6,
          trainingWeeklyWeatherIcon7, trainingWeeklyWeatherRetry, trainingWeeklyWeatherTemp1,
          trainingWeeklyWeatherTemp2, trainingWeeklyWeatherTemp3, trainingWeeklyWeatherTemp4,
          trainingWeeklyWeatherTemp5, trainingWeeklyWeatherTemp6, trainingWeeklyWeatherTemp7);
    }
    // id is the last value assigned before the break, so with Temp5 missing it holds
    // R.id.trainingWeeklyWeatherTemp5 and the message ends in that entry's full resource name; the
    // NullPointerException signals an absent required view, not a dereferenced null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
