/*
 * Maps the trip-summary save screen's layout onto typed fields: a cell container, a save button, a
 * scroll view, the included toolbar and a comment container. Both inflate overloads build
 * R.layout.activity_save_trip_summary and pass the root to bind. bind resolves four IDs in order
 * and throws a NullPointerException naming the first one that finds no view. Unlike the other
 * fields, the comment container is not looked up; bind takes it from the root itself, so it and
 * getRoot() refer to the same ConstraintLayout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivitySaveTripSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cellLayout;

  @NonNull
  public final PrimaryButton saveButton;

  @NonNull
  public final ConstraintLayout summaryCommentContainer;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final ScrollView tripSummaryScrollView;

  /**
   * Reached only from bind; rootView and summaryCommentContainer arrive as the same object.
   */
  private ActivitySaveTripSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cellLayout, @NonNull PrimaryButton saveButton,
      @NonNull ConstraintLayout summaryCommentContainer, @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull ScrollView tripSummaryScrollView) {
    this.rootView = rootView;
    this.cellLayout = cellLayout;
    this.saveButton = saveButton;
    this.summaryCommentContainer = summaryCommentContainer;
    this.toolbarLayout = toolbarLayout;
    this.tripSummaryScrollView = tripSummaryScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveTripSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveTripSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the explicit addView does. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_save_trip_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveTripSummaryBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // id names the lookup in progress. The scroll view is checked last, so if only it is absent,
    // the error cites tripSummaryScrollView after the toolbar has already been bound.
    missingId: {
      id = R.id.cellLayout;
      LinearLayout cellLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      PrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // No lookup and no id update happen here: the root view itself serves as this container,
      // cast to ConstraintLayout. This step cannot trigger the missing-view error, but it throws
      // ClassCastException if the root is of another type.
      ConstraintLayout summaryCommentContainer = (ConstraintLayout) rootView;

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is wrapped before the scroll view lookup, so an absent scroll view is reported
      // only after this has run.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.tripSummaryScrollView;
      ScrollView tripSummaryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tripSummaryScrollView == null) {
        break missingId;
      }

      return new ActivitySaveTripSummaryBinding((ConstraintLayout) rootView, cellLayout, saveButton,
          summaryCommentContainer, binding_toolbarLayout, tripSummaryScrollView);
    }
    // getResourceName turns the failed ID into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
