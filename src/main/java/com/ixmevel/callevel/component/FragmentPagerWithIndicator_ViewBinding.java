/*
 * Binds the pager view of a FragmentPagerWithIndicator from the given source view with
 * ButterKnife, and clears it on unbind; a second unbind throws, since the first one drops the
 * target.
 */
package com.ixmevel.callevel.component;

import android.view.View;

import com.ixmevel.callevel.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentPagerWithIndicator_ViewBinding<T extends FragmentPagerWithIndicator> implements Unbinder {
  protected T target;

  public FragmentPagerWithIndicator_ViewBinding(T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", RKViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;

    this.target = null;
  }
}
