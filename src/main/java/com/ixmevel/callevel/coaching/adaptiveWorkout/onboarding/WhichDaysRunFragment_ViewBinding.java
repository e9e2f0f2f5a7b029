/*
 * Binds the review-plan view to the fragment's reviewPlanButton field and sends its debounced
 * clicks to onSubmitClicked. The base binding handles the shared views first, and unbind clears
 * the field and the click listener after the base unbinds.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WhichDaysRunFragment_ViewBinding<T extends WhichDaysRunFragment> extends MultiChoiceFragment_ViewBinding<T> {
  private View view2131428500;

  public WhichDaysRunFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.reviewPlan, "field 'reviewPlanButton' and method 'onSubmitClicked'");
    target.reviewPlanButton = view;
    // Kept separately so unbind can remove the click listener after the fragment's field has been
    // nulled.
    view2131428500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // The field is cleared from the local target reference taken before super.unbind() runs.
    target.reviewPlanButton = null;

    view2131428500.setOnClickListener(null);
    view2131428500 = null;
  }
}
