package com.ixmevel.callevel.gdpr;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

/**
 * Extends the GDPR opt-in binding by making the selection cell call onBirthdayClicked. The base
 * constructor runs first and binds every shared field and button, and the base unbind runs last.
 */
public class GDPROptInBirthdayFragment_ViewBinding extends GDPROptInFragment_ViewBinding {
  /**
   * This private target is separate from the base class's own, so each level keeps its own
   * already-unbound guard.
   */
  private GDPROptInBirthdayFragment target;

  private View gdprSelectionCellView;

  public GDPROptInBirthdayFragment_ViewBinding(final GDPROptInBirthdayFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gdprSelectionCell, "method 'onBirthdayClicked'");
    gdprSelectionCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    gdprSelectionCellView.setOnClickListener(null);
    gdprSelectionCellView = null;

    // The base unbind clears the shared fields and throws if they were already cleared.
    super.unbind();
  }
}
