/*
 * Connects a ShoesInterstitialActivity to its layout. The constructor finds the required
 * R.id.button view, stores it in the target's button field and attaches a debounced click listener
 * that calls target.onClick(). unbind() is meant to be called once: it clears the field, removes
 * the listener and drops both references.
 */
package com.ixmevel.callevel.onboarding;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class ShoesInterstitialActivity_ViewBinding implements Unbinder {
  private ShoesInterstitialActivity target;

  /**
   * Kept so that unbind() can detach the click listener from the same view it was attached to.
   */
  private View view7f0b0733;

  public ShoesInterstitialActivity_ViewBinding(final ShoesInterstitialActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    view7f0b0733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShoesInterstitialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;

    view7f0b0733.setOnClickListener(null);
    view7f0b0733 = null;
  }
}
