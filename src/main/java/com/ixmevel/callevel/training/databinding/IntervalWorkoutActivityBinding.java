/*
 * Binds the interval workout activity layout: a ConstraintLayout root with a RecyclerView plus a
 * toolbar, header and footer included from other layouts. inflate builds the tree and hands it to
 * bind. bind finds each child by id, wraps the three included roots in their own binding classes,
 * and throws with the first missing id, so a constructed instance always has all four members set.
 */
package com.ixmevel.callevel.training.databinding;

import com.ixmevel.callevel.pro.databinding.ViewWorkoutFooterLayoutBinding;
import com.ixmevel.callevel.pro.databinding.ViewWorkoutHeaderLayoutBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/** The type Interval workout activity binding. */
public final class IntervalWorkoutActivityBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Holds the binding of an included layout rather than a raw view; the toolbar's own children are
   * reached through that binding's fields.
   */
  @NonNull public final ToolbarLayoutBinding creatorToolbar;

  @NonNull public final ViewWorkoutFooterLayoutBinding footerLayout;

  @NonNull public final ViewWorkoutHeaderLayoutBinding headerLayout;

  @NonNull public final RecyclerView intervalRecyclerView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private IntervalWorkoutActivityBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ToolbarLayoutBinding creatorToolbar,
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

  /**
   * Inflate interval workout activity binding.
   *
   * @param inflater the inflater
   * @return the interval workout activity binding
   */
  @NonNull
  public static IntervalWorkoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate interval workout activity binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the interval workout activity binding
   */
  @NonNull
  public static IntervalWorkoutActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the call returns the layout's root rather than the parent.
    // Attaching, when requested, happens through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.interval_workout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind interval workout activity binding.
   *
   * @param rootView the root view
   * @return the interval workout activity binding
   */
  @NonNull
  public static IntervalWorkoutActivityBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still identifies the lookup that
    // failed.
    int id;
    missingId:
    {
      id = R.id.creator_toolbar;
      // Looked up as a plain View because its root type belongs to the included layout. The nested
      // bind call then checks that layout's own children and can throw for an id missing inside
      // it, before the later lookups here run.
      View creatorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (creatorToolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_creatorToolbar = ToolbarLayoutBinding.bind(creatorToolbar);

      id = R.id.footerLayout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      ViewWorkoutFooterLayoutBinding binding_footerLayout =
          ViewWorkoutFooterLayoutBinding.bind(footerLayout);

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      ViewWorkoutHeaderLayoutBinding binding_headerLayout =
          ViewWorkoutHeaderLayoutBinding.bind(headerLayout);

      // The only direct widget lookup in this method; the other three children are wrapped in
      // their own bindings.
      id = R.id.intervalRecyclerView;
      RecyclerView intervalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (intervalRecyclerView == null) {
        break missingId;
      }

      // Arguments follow constructor order: toolbar, footer, header, recycler. The cast requires
      // the root to be a ConstraintLayout.
      return new IntervalWorkoutActivityBinding(
          (ConstraintLayout) rootView,
          binding_creatorToolbar,
          binding_footerLayout,
          binding_headerLayout,
          intervalRecyclerView);
    }
    // Reachable only by break; the resource name gives a readable message instead of a raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
