/*
 * Binds the country selection screen's views to an OnboardingCountrySelectionActivity. The
 * constructor looks up the country cell, the three alert box views and the next button, and
 * assigns them to the activity's fields. Clicks on the cell and the button are routed to
 * onCountryClicked and onNextButtonClicked through debounced listeners. All five views are
 * required, so a layout missing any of these ids fails at bind time. unbind clears the fields and
 * both listeners, and throws if called again.
 */
package com.ixmevel.callevel.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.TwoLineCell;

public class OnboardingCountrySelectionActivity_ViewBinding<T extends OnboardingCountrySelectionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listeners after the activity's fields have been
   * cleared.
   */
  private View countrySelectionCellView;
  private View nextButtonView;

  public OnboardingCountrySelectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.country_selection_cell, "field 'countrySelectionCell' and method 'onCountryClicked'");
    target.countrySelectionCell = Utils.castView(view, com.ixmevel.callevel.R.id.country_selection_cell, "field 'countrySelectionCell'", TwoLineCell.class);
    countrySelectionCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryClicked();
      }
    });
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.alert_box, "field 'alertBox'");
    target.alertBox = view;
    target.alertBoxHeader = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.R.id.alert_box_header, "field 'alertBoxHeader'", TextView.class);
    target.alertBoxContent = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.R.id.alert_box_content, "field 'alertBoxContent'", TextView.class);
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.next_button, "field 'nextButton' and method 'onNextButtonClicked'");
    target.nextButton = Utils.castView(view, com.ixmevel.callevel.R.id.next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag; it becomes null at the end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countrySelectionCell = null;
    target.alertBox = null;
    target.alertBoxHeader = null;
    target.alertBoxContent = null;
    target.nextButton = null;

    // Only these two views received listeners, so only they need detaching; the alert box views
    // needed only their fields cleared.
    countrySelectionCellView.setOnClickListener(null);
    countrySelectionCellView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    this.target = null;
  }
}
