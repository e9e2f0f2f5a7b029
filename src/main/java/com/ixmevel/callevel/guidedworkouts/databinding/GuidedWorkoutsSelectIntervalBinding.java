/*
 * Holds references to the interval selection layout: a toolbar, a TabLayout and a ViewPager2
 * inside a LinearLayout root that also serves as the tab host. bind finds the tabs, takes the root
 * as the host, binds the included toolbar layout and then finds the pager. The first missing view
 * throws. The class only holds these references, and nothing here links the tabs to the pager.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.tabs.TabLayout;

public final class GuidedWorkoutsSelectIntervalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout slidingTabs;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout tabhost;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private GuidedWorkoutsSelectIntervalBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout slidingTabs, @NonNull LinearLayout tabhost,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
    this.tabhost = tabhost;
    this.toolbarLayout = toolbarLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsSelectIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsSelectIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guided_workouts_select_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsSelectIntervalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      // The root is taken as the host without a lookup, so id is not changed; a later failure
      // still reports its own id, and a root of another type throws ClassCastException.
      LinearLayout tabhost = (LinearLayout) rootView;

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // A missing view inside the toolbar layout throws from this nested bind, before the pager is
      // checked.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // rootView and tabhost are passed separately but are the same view.
      return new GuidedWorkoutsSelectIntervalBinding((LinearLayout) rootView, slidingTabs, tabhost,
          binding_toolbarLayout, viewPager2);
    }
    // Reached only after a break; names the first missing id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
