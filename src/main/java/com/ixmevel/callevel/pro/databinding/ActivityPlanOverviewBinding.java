/*
 * Holds typed references to the activity_plan_overview layout: its RelativeLayout root, a
 * RecyclerView, and the toolbar as a nested ToolbarLayoutBinding. bind looks up the RecyclerView
 * and then the toolbar, and builds the object only when both exist. If one is missing, it throws a
 * NullPointerException with the resource name of the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityPlanOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * Refers to the very same view as rootView, since bind passes the root twice; it exposes that
   * root as a public field alongside getRoot.
   */
  @NonNull
  public final RelativeLayout viewRoot;

  private ActivityPlanOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarLayoutBinding toolbar,
      @NonNull RelativeLayout viewRoot) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params and gets the layout root back; attachment, if
    // requested, is done by the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_plan_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding, so its children are reached through the
      // toolbar field.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // No lookup is made for viewRoot: it is the root itself cast to RelativeLayout, so it cannot
      // be missing, only of the wrong type.
      RelativeLayout viewRoot = (RelativeLayout) rootView;

      return new ActivityPlanOverviewBinding((RelativeLayout) rootView, recyclerView,
          binding_toolbar, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
