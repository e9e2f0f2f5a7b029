/*
 * Binds an already inflated profile goals cell whose root is a LinearLayout and exposes its action
 * cell, pager and tab layout as fields. bind looks up the three children by id in a fixed order
 * and builds the binding only when all of them exist. This class has no inflate method, so the
 * caller must supply the root view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.google.android.material.tabs.TabLayout;

public final class ProfileGoalsCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell goalInfoCell;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  private ProfileGoalsCellBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell goalInfoCell, @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.goalInfoCell = goalInfoCell;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileGoalsCellBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, and id still holds the
    // id that was not found. Success returns from inside the block.
    missingId: {
      id = R.id.goal_info_cell;
      ActionCell goalInfoCell = ViewBindings.findChildViewById(rootView, id);
      if (goalInfoCell == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ProfileGoalsCellBinding((LinearLayout) rootView, goalInfoCell, pager, tabLayout);
    }
    // Turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
