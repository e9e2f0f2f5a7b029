/*
 * Fills the pager fragment's page indicator and view pager fields from its inflated view, and
 * nulls them on unbind. The constructor does both lookups up front. unbind then releases the
 * fields in a single call that may not be repeated.
 */
package com.ixmevel.callevel.paceAcademy.education;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.component.RKViewPager;
import com.ixmevel.callevel.pro.R;

public class PAEducationPagerFragment_ViewBinding implements Unbinder {
  private PAEducationPagerFragment target;

  @UiThread
  public PAEducationPagerFragment_ViewBinding(PAEducationPagerFragment target, View source) {
    this.target = target;

    // Both ids must resolve under source to these custom component types. Otherwise the lookup
    // fails, naming the field.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RKCirclePageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", RKViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PAEducationPagerFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
