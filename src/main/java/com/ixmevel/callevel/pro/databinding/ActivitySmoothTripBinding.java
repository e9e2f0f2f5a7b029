/*
 * Gives the smooth-trip screen typed access to a header cell, two divider views, a message cell, a
 * scroll view, the included toolbar, a frame container and a GPS update button. inflate builds
 * R.layout.activity_smooth_trip and defers to bind, which resolves eight IDs in declaration order
 * and only then calls the private constructor. The first lookup that returns null aborts with a
 * NullPointerException naming that resource, so no partly bound instance is returned. The root is
 * cast to LinearLayout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SocialActionCell;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivitySmoothTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SocialActionCell headerView;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View horizontalDivider2;

  @NonNull
  public final ActionCell message;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final FrameLayout tripSummaryFragmentContainer;

  @NonNull
  public final PrimaryButton updateGpsButton;

  /**
   * Only bind constructs instances, and every argument has already been checked for presence.
   */
  private ActivitySmoothTripBinding(@NonNull LinearLayout rootView,
      @NonNull SocialActionCell headerView, @NonNull View horizontalDivider,
      @NonNull View horizontalDivider2, @NonNull ActionCell message, @NonNull ScrollView scrollView,
      @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull FrameLayout tripSummaryFragmentContainer, @NonNull PrimaryButton updateGpsButton) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.horizontalDivider = horizontalDivider;
    this.horizontalDivider2 = horizontalDivider2;
    this.message = message;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.tripSummaryFragmentContainer = tripSummaryFragmentContainer;
    this.updateGpsButton = updateGpsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmoothTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmoothTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, and the addView branch does the
    // attaching, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_smooth_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmoothTripBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // Each lookup first stores its ID in id, so on a break it identifies the view not found. If
    // the message cell and the GPS button are both absent, the error names R.id.message because it
    // is checked earlier.
    missingId: {
      id = R.id.headerView;
      SocialActionCell headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // The dividers are plain Views, so a view of any type with these IDs satisfies the lookup.
      id = R.id.horizontalDivider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.horizontalDivider2;
      View horizontalDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider2 == null) {
        break missingId;
      }

      id = R.id.message;
      ActionCell message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound as a nested ToolbarLayoutBinding before the remaining two lookups
      // run.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.tripSummaryFragmentContainer;
      FrameLayout tripSummaryFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripSummaryFragmentContainer == null) {
        break missingId;
      }

      id = R.id.updateGpsButton;
      PrimaryButton updateGpsButton = ViewBindings.findChildViewById(rootView, id);
      if (updateGpsButton == null) {
        break missingId;
      }

      // Reached only when all eight views exist; the root cast throws ClassCastException for a
      // root that is not a LinearLayout.
      return new ActivitySmoothTripBinding((LinearLayout) rootView, headerView, horizontalDivider,
          horizontalDivider2, message, scrollView, binding_toolbarLayout,
          tripSummaryFragmentContainer, updateGpsButton);
    }
    // Builds the message from the full resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
