/*
 * Connects the group challenge activity to its toolbar, pager and tab views, and later releases
 * them. The constructor looks up each view by id in the given root and assigns it to the
 * activity's fields. unbind clears those fields and the stored target, and may run only once.
 */
package com.ixmevel.callevel.challenges.groupChallenges;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.google.android.material.tabs.TabLayout;

public class RKGroupChallengeActivity_ViewBinding implements Unbinder {
  private RKGroupChallengeActivity target;

  public RKGroupChallengeActivity_ViewBinding(RKGroupChallengeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    RKGroupChallengeActivity target = this.target;
    // A second unbind finds the target already null and throws instead of succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
