/*
 * Attaches a FragmentPagerWithLineIndicator to its page indicator and ViewPager, both found under
 * the source view. unbind nulls both fields once and throws if it is called again.
 */
package com.ixmevel.callevel.component;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentPagerWithLineIndicator_ViewBinding implements Unbinder {
  private FragmentPagerWithLineIndicator target;

  public FragmentPagerWithLineIndicator_ViewBinding(FragmentPagerWithLineIndicator target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is absent or is not an RKCirclePageIndicator, so
    // the layout and the field type must agree.
    target.indicator = Utils.findRequiredViewAsType(source, 2131428540, "field 'indicator'", RKCirclePageIndicator.class);
    target.pager = Utils.findRequiredViewAsType(source, 2131428973, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentPagerWithLineIndicator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.pager = null;
  }
}
