/*
 * Connects the rating dialog's feedback link and close button to RateClassView. The constructor
 * finds both views in the given root and sets debouncing click listeners that call the view's
 * handlers. unbind removes those listeners and drops every reference.
 */
package com.ixmevel.callevel.classes.rateDialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class RateClassView_ViewBinding<T extends RateClassView> implements Unbinder {
  protected T target;

  private View gotFeedbackLinkView;
  private View closeRateDialogView;

  public RateClassView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source; the text names the handler in that error
    // message.
    view = Utils.findRequiredView(source, R.id.got_feedback_link, "method 'onGotFeedbackClicked'");
    gotFeedbackLinkView = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap does not send the email
    // intent or the close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGotFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeRateDialog, "method 'onCloseDialogClicked'");
    closeRateDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseDialogClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one sets target to null at its end.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    gotFeedbackLinkView.setOnClickListener(null);
    gotFeedbackLinkView = null;
    closeRateDialogView.setOnClickListener(null);
    closeRateDialogView = null;

    this.target = null;
  }
}
