package com.ixmevel.callevel.gdpr;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

/**
 * Extends the GDPR opt-in binding so that the selection cell calls onCountryClicked, and registers
 * the continue button's listener again.
 */
public class GDPROptInCountryFragment_ViewBinding extends GDPROptInFragment_ViewBinding {
  private GDPROptInCountryFragment target;

  private View gdprSelectionCellView;
  private View continueButtonView;

  public GDPROptInCountryFragment_ViewBinding(final GDPROptInCountryFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gdprSelectionCell, "method 'onCountryClicked'");
    gdprSelectionCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryClicked();
      }
    });
    // The base constructor already put a listener on this button. A View holds one
    // OnClickListener, so this one replaces it; both call onContinueButtonClicked on the same
    // fragment.
    view = Utils.findRequiredView(source, R.id.gdprSelectionContinueButton, "method 'onContinueButtonClicked'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    gdprSelectionCellView.setOnClickListener(null);
    gdprSelectionCellView = null;
    // The base unbind also clears this button's listener, so the button ends with no listener
    // either way.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;

    super.unbind();
  }
}
