/*
 * Holds typed references to the nineteen child views of one inflated cell layout with a
 * LinearLayout root, so callers can reach them without doing their own lookups. The static bind
 * method is the only way to create an instance. It looks up each view by ID in a fixed order and
 * passes all of them to the private constructor. If any lookup fails, it throws a
 * NullPointerException naming the first ID it cannot find. The fields are final and set once, so a
 * binding keeps pointing at the views of the tree it was built from, and a new tree needs a new
 * bind call.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

@SuppressWarnings("all")
public final class TrainingWeeklyWorkoutCellBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, narrowed to
   * LinearLayout by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field refers to a view under the root that bind found by its matching ID. None can
   * be null once construction succeeds, because bind stops before the constructor whenever a
   * lookup returns null.
   */
  @NonNull
  public final ImageView trainingWeeklyWorkoutCellDateIcon;

  @NonNull
  public final BaseTextView trainingWeeklyWorkoutCellDateText;

  /**
   * The two clickable edit areas and the separators are held as plain View, so only View methods
   * are available on them without a cast, and bind accepts any view type under these IDs.
   */
  @NonNull
  public final View trainingWeeklyWorkoutCellEditDateClickable;

  @NonNull
  public final View trainingWeeklyWorkoutCellEditHorizontalSeparator;

  @NonNull
  public final View trainingWeeklyWorkoutCellEditTimeClickable;

  @NonNull
  public final View trainingWeeklyWorkoutCellEditVerticalSeparator;

  /**
   * Typed as ConstraintLayout, so the assignment in bind casts the view found under this ID and
   * throws ClassCastException if the layout puts another type there.
   */
  @NonNull
  public final ConstraintLayout trainingWeeklyWorkoutCellEditView;

  @NonNull
  public final View trainingWeeklyWorkoutCellSeparator;

  @NonNull
  public final View trainingWeeklyWorkoutCellSpacerView;

  @NonNull
  public final ImageView trainingWeeklyWorkoutCellTimeIcon;

  @NonNull
  public final BaseTextView trainingWeeklyWorkoutCellTimeText;

  /**
   * The text fields use BaseTextView; a plain TextView under one of these IDs would make the
   * assignment in bind throw ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final BaseTextView trainingWeeklyWorkoutCellWeather;

  @NonNull
  public final ImageView trainingWeeklyWorkoutCellWeatherIcon;

  @NonNull
  public final BaseTextView trainingWeeklyWorkoutCellWeekDate;

  @NonNull
  public final BaseTextView trainingWeeklyWorkoutCellWeekDay;

  @NonNull
  public final BaseTextView trainingWeeklyWorkoutCellWorkoutDistance;

  @NonNull
  public final BaseTextView trainingWeeklyWorkoutCellWorkoutName;

  @NonNull
  public final BaseTextView trainingWeeklyWorkoutCellWorkoutPace;

  @NonNull
  public final ImageView trainingWeeklyWorkoutCompleteIcon;

  /**
   * Private, so bind is the only path that creates a binding; it only stores the references, in
   * the order bind passes them, and does no checks of its own.
   */
  private TrainingWeeklyWorkoutCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView trainingWeeklyWorkoutCellDateIcon,
      @NonNull BaseTextView trainingWeeklyWorkoutCellDateText,
      @NonNull View trainingWeeklyWorkoutCellEditDateClickable,
      @NonNull View trainingWeeklyWorkoutCellEditHorizontalSeparator,
      @NonNull View trainingWeeklyWorkoutCellEditTimeClickable,
      @NonNull View trainingWeeklyWorkoutCellEditVerticalSeparator,
      @NonNull ConstraintLayout trainingWeeklyWorkoutCellEditView,
      @NonNull View trainingWeeklyWorkoutCellSeparator,
      @NonNull View trainingWeeklyWorkoutCellSpacerView,
      @NonNull ImageView trainingWeeklyWorkoutCellTimeIcon,
      @NonNull BaseTextView trainingWeeklyWorkoutCellTimeText,
      @NonNull BaseTextView trainingWeeklyWorkoutCellWeather,
      @NonNull ImageView trainingWeeklyWorkoutCellWeatherIcon,
      @NonNull BaseTextView trainingWeeklyWorkoutCellWeekDate,
      @NonNull BaseTextView trainingWeeklyWorkoutCellWeekDay,
      @NonNull BaseTextView trainingWeeklyWorkoutCellWorkoutDistance,
      @NonNull BaseTextView trainingWeeklyWorkoutCellWorkoutName,
      @NonNull BaseTextView trainingWeeklyWorkoutCellWorkoutPace,
      @NonNull ImageView trainingWeeklyWorkoutCompleteIcon) {
    this.rootView = rootView;
    this.trainingWeeklyWorkoutCellDateIcon = trainingWeeklyWorkoutCellDateIcon;
    this.trainingWeeklyWorkoutCellDateText = trainingWeeklyWorkoutCellDateText;
    this.trainingWeeklyWorkoutCellEditDateClickable = trainingWeeklyWorkoutCellEditDateClickable;
    this.trainingWeeklyWorkoutCellEditHorizontalSeparator = trainingWeeklyWorkoutCellEditHorizontalSeparator;
    this.trainingWeeklyWorkoutCellEditTimeClickable = trainingWeeklyWorkoutCellEditTimeClickable;
    this.trainingWeeklyWorkoutCellEditVerticalSeparator = trainingWeeklyWorkoutCellEditVerticalSeparator;
    this.trainingWeeklyWorkoutCellEditView = trainingWeeklyWorkoutCellEditView;
    this.trainingWeeklyWorkoutCellSeparator = trainingWeeklyWorkoutCellSeparator;
    this.trainingWeeklyWorkoutCellSpacerView = trainingWeeklyWorkoutCellSpacerView;
    this.trainingWeeklyWorkoutCellTimeIcon = trainingWeeklyWorkoutCellTimeIcon;
    this.trainingWeeklyWorkoutCellTimeText = trainingWeeklyWorkoutCellTimeText;
    this.trainingWeeklyWorkoutCellWeather = trainingWeeklyWorkoutCellWeather;
    this.trainingWeeklyWorkoutCellWeatherIcon = trainingWeeklyWorkoutCellWeatherIcon;
    this.trainingWeeklyWorkoutCellWeekDate = trainingWeeklyWorkoutCellWeekDate;
    this.trainingWeeklyWorkoutCellWeekDay = trainingWeeklyWorkoutCellWeekDay;
    this.trainingWeeklyWorkoutCellWorkoutDistance = trainingWeeklyWorkoutCellWorkoutDistance;
    this.trainingWeeklyWorkoutCellWorkoutName = trainingWeeklyWorkoutCellWorkoutName;
    this.trainingWeeklyWorkoutCellWorkoutPace = trainingWeeklyWorkoutCellWorkoutPace;
    this.trainingWeeklyWorkoutCompleteIcon = trainingWeeklyWorkoutCompleteIcon;
  }

  /**
   * Returns the root narrowed to LinearLayout instead of View, so callers can use LinearLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the inflated root of this cell layout. findChildViewById searches only the root's
   * descendants, so a required ID set on the root itself is not found and counts as missing.
   */
  @NonNull
  public static TrainingWeeklyWorkoutCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The labelled block stands in for nineteen nested ifs: each failed lookup breaks out and
    // skips the return, while id still holds the ID just tried. For example, if both the date icon
    // and the time text are absent, the first check breaks with the date icon's ID. The error then
    // names that view, and the time text is never looked up.
    missingId: {
      // Lookup order decides which ID is reported when several are missing; reordering these
      // blocks changes the error message but not the result when every view is present.
      id = R.id.trainingWeeklyWorkoutCellDateIcon;
      ImageView trainingWeeklyWorkoutCellDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellDateIcon == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellDateText;
      BaseTextView trainingWeeklyWorkoutCellDateText = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellDateText == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellEditDateClickable;
      View trainingWeeklyWorkoutCellEditDateClickable = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellEditDateClickable == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellEditHorizontalSeparator;
      View trainingWeeklyWorkoutCellEditHorizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellEditHorizontalSeparator == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellEditTimeClickable;
      View trainingWeeklyWorkoutCellEditTimeClickable = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellEditTimeClickable == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellEditVerticalSeparator;
      View trainingWeeklyWorkoutCellEditVerticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellEditVerticalSeparator == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellEditView;
      ConstraintLayout trainingWeeklyWorkoutCellEditView = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellEditView == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellSeparator;
      View trainingWeeklyWorkoutCellSeparator = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellSeparator == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellSpacerView;
      View trainingWeeklyWorkoutCellSpacerView = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellSpacerView == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellTimeIcon;
      ImageView trainingWeeklyWorkoutCellTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellTimeIcon == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellTimeText;
      BaseTextView trainingWeeklyWorkoutCellTimeText = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellTimeText == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellWeather;
      BaseTextView trainingWeeklyWorkoutCellWeather = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellWeather == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellWeatherIcon;
      ImageView trainingWeeklyWorkoutCellWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellWeatherIcon == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellWeekDate;
      BaseTextView trainingWeeklyWorkoutCellWeekDate = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellWeekDate == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellWeekDay;
      BaseTextView trainingWeeklyWorkoutCellWeekDay = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellWeekDay == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellWorkoutDistance;
      BaseTextView trainingWeeklyWorkoutCellWorkoutDistance = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellWorkoutDistance == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellWorkoutName;
      BaseTextView trainingWeeklyWorkoutCellWorkoutName = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellWorkoutName == null) {
        break missingId;
      }

      id = R.id.trainingWeeklyWorkoutCellWorkoutPace;
      BaseTextView trainingWeeklyWorkoutCellWorkoutPace = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCellWorkoutPace == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means every one of the
      // nineteen references is non-null.
      id = R.id.trainingWeeklyWorkoutCompleteIcon;
      ImageView trainingWeeklyWorkoutCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (trainingWeeklyWorkoutCompleteIcon == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all child lookups have already succeeded.
      return new TrainingWeeklyWorkoutCellBinding((LinearLayout) rootView,
          trainingWeeklyWorkoutCellDateIcon, trainingWeeklyWorkoutCellDateText,
          trainingWeeklyWorkoutCellEditDateClickable,
          trainingWeeklyWorkoutCellEditHorizontalSeparator,
          trainingWeeklyWorkoutCellEditTimeClickable,
          trainingWeeklyWorkoutCellEditVerticalSeparator, trainingWeeklyWorkoutCellEditView,
          trainingWeeklyWorkoutCellSeparator, trainingWeeklyWorkoutCellSpacerView,
          trainingWeeklyWorkoutCellTimeIcon, trainingWeeklyWorkoutCellTimeText,
          trainingWeeklyWorkoutCellWeather, trainingWeeklyWorkoutCellWeatherIcon,
          trainingWeeklyWorkoutCellWeekDate, trainingWeeklyWorkoutCellWeekDay,
          trainingWeeklyWorkoutCellWorkoutDistance, trainingWeeklyWorkoutCellWorkoutName,
          trainingWeeklyWorkoutCellWorkoutPace, trainingWeeklyWorkoutCompleteIcon);
    }
    // Reached only through a break. getResourceName turns the int ID into its full resource name
    // for the message, and throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the @NonNull return of bind holds on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
