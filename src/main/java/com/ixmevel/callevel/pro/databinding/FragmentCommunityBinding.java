/*
 * Binds the community screen layout. inflate builds R.layout.fragment_community, and bind resolves
 * a ViewPager2 and a TabLayout under a LinearLayout root, throwing with the resource name of the
 * first one missing. The binding only finds the two views and does not link the tabs to the pager.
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

public final class FragmentCommunityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.community_viewpager. It is looked up before slidingTabs, which decides which ID
   * the error names when both are absent.
   */
  @NonNull
  public final ViewPager2 communityViewpager;

  @NonNull
  public final TabLayout slidingTabs;

  private FragmentCommunityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 communityViewpager, @NonNull TabLayout slidingTabs) {
    this.rootView = rootView;
    this.communityViewpager = communityViewpager;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies LayoutParams without attaching; attaching is left to the branch
    // below.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent. The view is added before bind, so it stays
      // in parent even when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // The pager is checked first. If both views are missing, the break happens at
    // community_viewpager, and that is the ID reported.
    missingId: {
      id = R.id.community_viewpager;
      ViewPager2 communityViewpager = ViewBindings.findChildViewById(rootView, id);
      if (communityViewpager == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of another type throws
      // ClassCastException, not the missing-ID error.
      return new FragmentCommunityBinding((LinearLayout) rootView, communityViewpager, slidingTabs);
    }
    // Converts the failing numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
