/*
 * Holds typed references to the views of the friend-profile stats comparison layout: a
 * ConstraintLayout root with six text views and a vertical guideline. Callers either inflate the
 * layout through one of the two inflate methods, which both end in bind, or call bind directly on
 * a view that already holds the layout. bind finds every child by id and fails fast with the
 * resource name of the first one absent. Otherwise it builds an instance whose final fields stay
 * tied to those views for as long as the binding is kept.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentFriendProfileStatsComparisonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView currentTimePeriod;

  @NonNull
  public final BaseTextView currentValue;

  @NonNull
  public final Guideline guidelineCenterVertical;

  @NonNull
  public final BaseTextView leftHeading;

  @NonNull
  public final BaseTextView previousTimePeriod;

  @NonNull
  public final BaseTextView previousValue;

  @NonNull
  public final BaseTextView rightHeading;

  /**
   * Private, so instances come only from bind, and only after every view has been checked
   * non-null.
   */
  private FragmentFriendProfileStatsComparisonBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView currentTimePeriod, @NonNull BaseTextView currentValue,
      @NonNull Guideline guidelineCenterVertical, @NonNull BaseTextView leftHeading,
      @NonNull BaseTextView previousTimePeriod, @NonNull BaseTextView previousValue,
      @NonNull BaseTextView rightHeading) {
    this.rootView = rootView;
    this.currentTimePeriod = currentTimePeriod;
    this.currentValue = currentValue;
    this.guidelineCenterVertical = guidelineCenterVertical;
    this.leftHeading = leftHeading;
    this.previousTimePeriod = previousTimePeriod;
    this.previousValue = previousValue;
    this.rightHeading = rightHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendProfileStatsComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendProfileStatsComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching. Attaching is done below by hand, so the same root goes to bind either way. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_friend_profile_stats_comparison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendProfileStatsComparisonBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.currentTimePeriod;
      BaseTextView currentTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (currentTimePeriod == null) {
        break missingId;
      }

      id = R.id.currentValue;
      BaseTextView currentValue = ViewBindings.findChildViewById(rootView, id);
      if (currentValue == null) {
        break missingId;
      }

      id = R.id.guideline_center_vertical;
      Guideline guidelineCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenterVertical == null) {
        break missingId;
      }

      id = R.id.leftHeading;
      BaseTextView leftHeading = ViewBindings.findChildViewById(rootView, id);
      if (leftHeading == null) {
        break missingId;
      }

      id = R.id.previousTimePeriod;
      BaseTextView previousTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (previousTimePeriod == null) {
        break missingId;
      }

      id = R.id.previousValue;
      BaseTextView previousValue = ViewBindings.findChildViewById(rootView, id);
      if (previousValue == null) {
        break missingId;
      }

      id = R.id.rightHeading;
      BaseTextView rightHeading = ViewBindings.findChildViewById(rootView, id);
      if (rightHeading == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentFriendProfileStatsComparisonBinding((ConstraintLayout) rootView,
          currentTimePeriod, currentValue, guidelineCenterVertical, leftHeading,
          previousTimePeriod, previousValue, rightHeading);
    }
    // Reached only through a break, so id still holds the id of the first missing view in lookup
    // order. If currentValue and rightHeading were both absent, the message names currentValue
    // only. getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
