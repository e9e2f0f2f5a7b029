/*
 * Binds the views of the adaptive details screen layout to typed final fields. The inflate
 * overloads create the tree and pass its root to bind. bind finds each child by ID and wraps the
 * toolbar sub-layout in its own binding. It builds the object only if all nine are present;
 * otherwise it throws, naming the absent ID.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentDarkArrowLayoutBinding;

public final class ActivityAdaptiveDetailsBinding implements ViewBinding {
  /**
   * The layout's root as returned by getRoot; bind casts the incoming view to ConstraintLayout to
   * fill it.
   */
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
   * A nested binding over the toolbar sub-layout, so its inner views are reached through this
   * field instead of being found again.
   */
  @NonNull
  public final ToolbarTransparentDarkArrowLayoutBinding toolbar;

  @NonNull
  public final ImageView workoutCompletedIcon;

  @NonNull
  public final BaseTextView workoutDescription;

  @NonNull
  public final BaseTextView workoutTitle;

  /**
   * Private, so every instance passes through bind's null checks before reaching here.
   */
  private ActivityAdaptiveDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView detailsTitle, @NonNull SecondaryButton markComplete,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull PrimaryButton selectWorkout, @NonNull ToolbarTransparentDarkArrowLayoutBinding toolbar,
      @NonNull ImageView workoutCompletedIcon, @NonNull BaseTextView workoutDescription,
      @NonNull BaseTextView workoutTitle) {
    this.rootView = rootView;
    this.detailsTitle = detailsTitle;
    this.markComplete = markComplete;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.selectWorkout = selectWorkout;
    this.toolbar = toolbar;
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
    // Same as inflate(inflater, null, false): no parent is used for layout parameters and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind receives the layout's root; attaching through inflate's
    // own flag would return the parent instead.
    View root = inflater.inflate(R.layout.activity_adaptive_details, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Checks follow the field order, so with both recyclerView and scroll_view absent, only
    // recyclerView, the earlier lookup, appears in the error.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built from the found toolbar view only after its null check; a later miss still ends in
      // the exception, so this binding is never returned on its own.
      ToolbarTransparentDarkArrowLayoutBinding binding_toolbar = ToolbarTransparentDarkArrowLayoutBinding.bind(toolbar);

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

      // Reached only when every lookup succeeds; a root that is not a ConstraintLayout fails this
      // cast with ClassCastException.
      return new ActivityAdaptiveDetailsBinding((ConstraintLayout) rootView, detailsTitle,
          markComplete, recyclerView, scrollView, selectWorkout, binding_toolbar,
          workoutCompletedIcon, workoutDescription, workoutTitle);
    }
    // id still holds the ID that broke the block, converted to its package:type/name resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
