/*
 * Binds the challenge screen layout, a LinearLayout holding a tab strip, a toolbar and a
 * ViewPager, to typed fields. Both inflate overloads funnel into bind, which looks up the three
 * children by id and throws with the resource name of the first one it cannot find. The toolbar is
 * wrapped in its own nested binding during that same pass.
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
import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.tabs.TabLayout;

public final class ActivityRkgroupChallengeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout challengeTabs;

  /**
   * Nested binding for the toolbar subtree, not the toolbar view.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityRkgroupChallengeBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout challengeTabs, @NonNull ToolbarLayoutBinding toolbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.challengeTabs = challengeTabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRkgroupChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived LayoutParams for the root, and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRkgroupChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens separately so that root stays
    // the inflated view handed to bind.
    View root = inflater.inflate(R.layout.activity_rkgroup_challenge, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRkgroupChallengeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.challenge_tabs;
      TabLayout challengeTabs = ViewBindings.findChildViewById(rootView, id);
      if (challengeTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound before the pager is looked up, so a fault inside the toolbar layout
      // surfaces before a missing viewPager would be reported.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityRkgroupChallengeBinding((LinearLayout) rootView, challengeTabs,
          binding_toolbar, viewPager);
    }
    // id names the lookup that broke out. For example, tabs and toolbar found but no pager leaves
    // id at R.id.viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
