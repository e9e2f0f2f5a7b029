/*
 * Butter Knife view binder for DefaultPurchaseIntentFragment. bind hands the fragment and the view
 * source to an InnerUnbinder, whose constructor looks up the scroll view and the three tier cells
 * by id and stores them in the fragment's package-visible fields. The returned Unbinder later
 * clears those same fields, so binding must happen before unbinding.
 */
package com.ixmevel.callevel.eliteSignup;

import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TwoLineDisplayCellWithLargeIcon;

public class DefaultPurchaseIntentFragment$$ViewBinder<T extends DefaultPurchaseIntentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DefaultPurchaseIntentFragment> implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment again, and set to null once the bindings are
     * cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.scrollView = finder.findRequiredViewAsType(source, R.id.packageIntentScrollView, "field 'scrollView'", ScrollView.class);
      target.weatherCell = finder.findRequiredViewAsType(source, R.id.tier_weather, "field 'weatherCell'", TwoLineDisplayCellWithLargeIcon.class);
      target.premiumTrainingPlanCell = finder.findRequiredViewAsType(source, R.id.tier_training_plan, "field 'premiumTrainingPlanCell'", TwoLineDisplayCellWithLargeIcon.class);
      target.liveTrackingCell = finder.findRequiredViewAsType(source, R.id.tier_livetracking, "field 'liveTrackingCell'", TwoLineDisplayCellWithLargeIcon.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.scrollView = null;
      target.weatherCell = null;
      target.premiumTrainingPlanCell = null;
      target.liveTrackingCell = null;

      this.target = null;
    }
  }
}
