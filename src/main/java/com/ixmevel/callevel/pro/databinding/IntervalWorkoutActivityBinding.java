/*
 * Inflates or wraps the interval workout screen layout and exposes its toolbar, header, footer and
 * interval list as typed, non-null fields. inflate builds the view tree and passes it to bind.
 * bind resolves each child by ID and throws a NullPointerException naming the first child it
 * cannot find. The toolbar, header and footer are included layouts, so they are held as their own
 * binding objects rather than as plain views.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentDarkArrowSkipLayoutBinding;

public final class IntervalWorkoutActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by passing the view found under creator_toolbar to the toolbar layout's own bind, so
   * that layout's children are reached through this object.
   */
  @NonNull
  public final ToolbarTransparentDarkArrowSkipLayoutBinding creatorToolbar;

  @NonNull
  public final ViewWorkoutFooterLayoutBinding footerLayout;

  @NonNull
  public final ViewWorkoutHeaderLayoutBinding headerLayout;

  @NonNull
  public final RecyclerView intervalRecyclerView;

  private IntervalWorkoutActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarTransparentDarkArrowSkipLayoutBinding creatorToolbar,
      @NonNull ViewWorkoutFooterLayoutBinding footerLayout,
      @NonNull ViewWorkoutHeaderLayoutBinding headerLayout,
      @NonNull RecyclerView intervalRecyclerView) {
    this.rootView = rootView;
    this.creatorToolbar = creatorToolbar;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.intervalRecyclerView = intervalRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntervalWorkoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntervalWorkoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here.
    // Attaching happens through addView below, which means a true flag with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.interval_workout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalWorkoutActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the last ID tried names the missing view.
    int id;
    missingId: {
      id = R.id.creator_toolbar;
      View creatorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (creatorToolbar == null) {
        break missingId;
      }
      ToolbarTransparentDarkArrowSkipLayoutBinding binding_creatorToolbar = ToolbarTransparentDarkArrowSkipLayoutBinding.bind(creatorToolbar);

      id = R.id.footerLayout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      ViewWorkoutFooterLayoutBinding binding_footerLayout = ViewWorkoutFooterLayoutBinding.bind(footerLayout);

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      ViewWorkoutHeaderLayoutBinding binding_headerLayout = ViewWorkoutHeaderLayoutBinding.bind(headerLayout);

      id = R.id.intervalRecyclerView;
      RecyclerView intervalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (intervalRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. findChildViewById searches
      // below the root, so the root itself was never one of the lookups above.
      return new IntervalWorkoutActivityBinding((ConstraintLayout) rootView, binding_creatorToolbar,
          binding_footerLayout, binding_headerLayout, intervalRecyclerView);
    }
    // Example: if footerLayout and headerLayout are both absent, the footer is checked first, so
    // id still holds R.id.footerLayout and the message ends in its package:id/footerLayout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
