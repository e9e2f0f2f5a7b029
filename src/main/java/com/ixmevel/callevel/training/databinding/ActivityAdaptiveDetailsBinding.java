/*
 * Gives typed access to the views of the activity_adaptive_details layout: titles, a description,
 * a completion icon, two buttons, a list, a scroll container and a toolbar. inflate builds the
 * tree from the layout resource and passes its root to bind. bind looks up each required child by
 * id in a fixed order, and wraps the toolbar child in ToolbarTransparentDarkArrowLayoutBinding. It
 * then stores every result in final fields, so a built instance never holds a null view. A missing
 * child makes bind throw instead of returning a partial binding.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentDarkArrowLayoutBinding;

public final class ActivityAdaptiveDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView detailsTitle;

  @NonNull
  public final SecondaryButton markComplete;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final PrimaryButton selectWorkout;

  /**
   * Holds a nested binding over the toolbar child rather than the child View itself, so toolbar
   * views are reached as toolbarLayout's own fields.
   */
  @NonNull
  public final ToolbarTransparentDarkArrowLayoutBinding toolbarLayout;

  @NonNull
  public final ImageView workoutCompletedIcon;

  @NonNull
  public final BaseTextView workoutDescription;

  @NonNull
  public final BaseTextView workoutTitle;

  private ActivityAdaptiveDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView detailsTitle, @NonNull SecondaryButton markComplete,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull PrimaryButton selectWorkout,
      @NonNull ToolbarTransparentDarkArrowLayoutBinding toolbarLayout,
      @NonNull ImageView workoutCompletedIcon, @NonNull BaseTextView workoutDescription,
      @NonNull BaseTextView workoutTitle) {
    this.rootView = rootView;
    this.detailsTitle = detailsTitle;
    this.markComplete = markComplete;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.selectWorkout = selectWorkout;
    this.toolbarLayout = toolbarLayout;
    this.workoutCompletedIcon = workoutCompletedIcon;
    this.workoutDescription = workoutDescription;
    this.workoutTitle = workoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptiveDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the parentless form: the root is neither attached nor given layout params from a
    // container, so the caller must add getRoot to a window or view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The inflater then returns the layout root, which bind
    // needs, and uses parent only to build layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_adaptive_details, parent, false);
    if (attachToParent) {
      // This adds the root to parent only when asked. It keeps the inflated root as the value
      // passed to bind in both cases.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup first stores its id and then breaks out on null. The id left behind is therefore
    // the first missing view in this order: details_title, mark_complete, recyclerView,
    // scroll_view, select_workout, toolbar_layout, workout_completed_icon, workout_description,
    // workout_title. For example, if only workout_title is missing, every earlier check passes and
    // the message names workout_title.
    missingId: {
      id = R.id.details_title;
      BaseTextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.mark_complete;
      SecondaryButton markComplete = ViewBindings.findChildViewById(rootView, id);
      if (markComplete == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.select_workout;
      PrimaryButton selectWorkout = ViewBindings.findChildViewById(rootView, id);
      if (selectWorkout == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The toolbar is found as a plain View, because its binding class, not a widget type, is
      // what the field holds.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar binding is created before the remaining lookups. If a later child is missing,
      // this binding is simply discarded with the exception.
      ToolbarTransparentDarkArrowLayoutBinding binding_toolbarLayout = ToolbarTransparentDarkArrowLayoutBinding.bind(toolbarLayout);

      id = R.id.workout_completed_icon;
      ImageView workoutCompletedIcon = ViewBindings.findChildViewById(rootView, id);
      if (workoutCompletedIcon == null) {
        break missingId;
      }

      id = R.id.workout_description;
      BaseTextView workoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (workoutDescription == null) {
        break missingId;
      }

      id = R.id.workout_title;
      BaseTextView workoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine children are found. A layout
      // whose root is another type fails here with ClassCastException, not with the missing-view
      // message.
      return new ActivityAdaptiveDetailsBinding((ConstraintLayout) rootView, detailsTitle,
          markComplete, recyclerView, scrollView, selectWorkout, binding_toolbarLayout,
          workoutCompletedIcon, workoutDescription, workoutTitle);
    }
    // This is reached only through a break. The numeric id is turned into its resource name so the
    // NullPointerException text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
