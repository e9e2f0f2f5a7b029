/*
 * Binds fragment_explore, whose LinearLayout root holds a ViewPager2 and a TabLayout, to typed
 * fields. inflate builds the view tree and passes its root to bind, which requires both children
 * and throws naming the first missing id.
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
import com.google.android.material.tabs.TabLayout;

public final class FragmentExploreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 exploreViewpager;

  @NonNull
  public final TabLayout slidingTabs;

  private FragmentExploreBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 exploreViewpager, @NonNull TabLayout slidingTabs) {
    this.rootView = rootView;
    this.exploreViewpager = exploreViewpager;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below rather than here, so the binding always wraps the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The pager is looked up before the tabs, so when both are absent the message names
    // explore_viewpager.
    missingId: {
      id = R.id.explore_viewpager;
      ViewPager2 exploreViewpager = ViewBindings.findChildViewById(rootView, id);
      if (exploreViewpager == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the inflated root to be a LinearLayout.
      return new FragmentExploreBinding((LinearLayout) rootView, exploreViewpager, slidingTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind by exception; no partial binding with null fields is ever created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
