/*
 * Wires the fragment's three view fields to views found by id in the dialog layout, failing if any
 * is missing or of the wrong type, and nulls them again on unbind.
 */
package com.ixmevel.callevel.ad;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WorkoutRewardRedeemFragment_ViewBinding implements Unbinder {
  private WorkoutRewardRedeemFragment target;

  public WorkoutRewardRedeemFragment_ViewBinding(WorkoutRewardRedeemFragment target,
      View source) {
    this.target = target;

    target.close_button = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'close_button'", Button.class);
    target.cta_button = Utils.findRequiredViewAsType(source, R.id.cta_button, "field 'cta_button'", Button.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.emailInput, "field 'emailInput'", EditText.class);
  }

  @Override
  public void unbind() {
    WorkoutRewardRedeemFragment target = this.target;
    // Nulling target marks the binding as spent, so any later unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close_button = null;
    target.cta_button = null;
    target.emailInput = null;
  }
}
