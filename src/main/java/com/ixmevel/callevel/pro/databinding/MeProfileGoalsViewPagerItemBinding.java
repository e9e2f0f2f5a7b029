/*
 * Binds the me_profile_goals_view_pager_item layout to a root LinearLayout, an action cell for
 * goal info and a FrameLayout that holds progress. inflate creates the tree and passes it to bind,
 * which requires both children and throws with the name of the first one missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class MeProfileGoalsViewPagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell goalInfoCell;

  @NonNull
  public final FrameLayout progressViewContainer;

  private MeProfileGoalsViewPagerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell goalInfoCell, @NonNull FrameLayout progressViewContainer) {
    this.rootView = rootView;
    this.goalInfoCell = goalInfoCell;
    this.progressViewContainer = progressViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeProfileGoalsViewPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeProfileGoalsViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is done explicitly
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.me_profile_goals_view_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeProfileGoalsViewPagerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be reported by name.
    int id;
    // Each null lookup breaks to the throw after this block, so the return runs only when both
    // children exist. The lookups run in order: the goal cell is checked first, then the progress
    // container.
    missingId: {
      id = R.id.goal_info_cell;
      ActionCell goalInfoCell = ViewBindings.findChildViewById(rootView, id);
      if (goalInfoCell == null) {
        break missingId;
      }

      id = R.id.progress_view_container;
      FrameLayout progressViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressViewContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException even though both
      // children were found.
      return new MeProfileGoalsViewPagerItemBinding((LinearLayout) rootView, goalInfoCell,
          progressViewContainer);
    }
    // The id left from the last lookup becomes its resource name, so the message points to the
    // exact view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
