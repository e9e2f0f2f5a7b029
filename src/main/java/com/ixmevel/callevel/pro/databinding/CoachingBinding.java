/*
 * Binds the coaching screen layout: a LinearLayout root holding a TabLayout, an included toolbar
 * and a ViewPager2. Either inflate overload builds R.layout.coaching and passes it to bind. bind
 * checks each required child in order and throws, naming the first one absent. The toolbar is
 * exposed as a nested ToolbarLayoutBinding rather than a plain view, and tabhost is the root
 * itself.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.tabs.TabLayout;

public final class CoachingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout slidingTabs;

  @NonNull
  public final LinearLayout tabhost;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final ViewPager2 viewPager2;

  private CoachingBinding(@NonNull LinearLayout rootView, @NonNull TabLayout slidingTabs,
      @NonNull LinearLayout tabhost, @NonNull ToolbarLayoutBinding toolbar,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
    this.tabhost = tabhost;
    this.toolbar = toolbar;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoachingBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for when there is no parent: nothing is attached, and no parent layout params are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coaching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      // tabhost is the root, taken by cast because the descendant search never returns the root; a
      // root that is not a LinearLayout throws ClassCastException.
      LinearLayout tabhost = (LinearLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only when the toolbar view exists. The included view is handed to
      // ToolbarLayoutBinding.bind, so callers reach its children through a nested binding.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new CoachingBinding((LinearLayout) rootView, slidingTabs, tabhost, binding_toolbar,
          viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
