/*
 * Binds the pager fragment's views by looking up the pager and indicator in the inflated layout,
 * assigning them to the fragment's fields and forwarding pager touches to its onTouch. unbind
 * clears those fields and the touch listener, and it can run only once per binding.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.component.RKViewPager;
import com.ixmevel.callevel.pro.R;

@SuppressWarnings("PMD")
public class EducationViewPagerFragment_ViewBinding<T extends EducationViewPagerFragment> implements Unbinder {
  protected T target;
  private View pagerView;

  public EducationViewPagerFragment_ViewBinding(final T target, final View source) {
    this.target = target;
    // Throws if the layout has no pager, and the message names both the field and the method that
    // need it.
    View viewToBind = Utils.findRequiredView(source, R.id.pager, "field 'viewPager' and method 'onTouch'");
    target.viewPager = Utils.castView(viewToBind, R.id.pager, "field 'viewPager'", RKViewPager.class);
    // Kept so that unbind can remove the touch listener.
    pagerView = viewToBind;
    pagerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return target.onTouch(view, motionEvent);
      }
    });

    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicator'", RKCirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.viewPager = null;
    target.pageIndicator = null;

    pagerView.setOnTouchListener(null);
    pagerView = null;

    this.target = null;
  }
}
