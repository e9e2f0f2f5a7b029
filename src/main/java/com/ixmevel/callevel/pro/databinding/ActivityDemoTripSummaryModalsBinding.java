/*
 * Gives typed access to the activity_demo_trip_summary_modals layout: a ConstraintLayout root, a
 * title text and a nested toolbar binding. Both inflate overloads end in bind, which requires both
 * children and throws NullPointerException naming the first absent one before any instance exists.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for the {@code R.layout.activity_demo_trip_summary_modals} layout
 */
public final class ActivityDemoTripSummaryModalsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView title;

  /**
   * A ToolbarLayoutBinding built in bind from the toolbar_layout view, so toolbar children are
   * reached through it, not as fields here.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityDemoTripSummaryModalsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView title, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.title = title;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoTripSummaryModalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoTripSummaryModalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns this layout's own root rather than parent, while parent still provides
    // layout params; attachToParent true therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_demo_trip_summary_modals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoTripSummaryModalsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // title is checked before toolbar_layout, so if both are absent the message names title.
    missingId: {
      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The root is cast to ConstraintLayout only after both lookups pass, so a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new ActivityDemoTripSummaryModalsBinding((ConstraintLayout) rootView, title,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
