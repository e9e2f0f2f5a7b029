/*
 * Butter Knife view binding for a minute-and-second picker that copies seven child views, found by
 * id under a source view, into fields of the target picker. Each lookup fails with an exception
 * naming the field if the view is absent or has the wrong type. unbind clears those fields and may
 * be called only once per binding.
 */
package com.ixmevel.callevel.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class MinuteAndSecondPicker_ViewBinding implements Unbinder {
  private MinuteAndSecondPicker target;

  public MinuteAndSecondPicker_ViewBinding(MinuteAndSecondPicker target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when the lookup fails.
    target.baselineMinutesTextView = Utils.findRequiredViewAsType(source, R.id.baselineMinutesTextView, "field 'baselineMinutesTextView'", TextView.class);
    target.baselineSecondsTextView = Utils.findRequiredViewAsType(source, R.id.baselineSecondsTextView, "field 'baselineSecondsTextView'", TextView.class);
    target.colonTextView = Utils.findRequiredViewAsType(source, R.id.colonTextView, "field 'colonTextView'", TextView.class);
    target.increaseMinutesButton = Utils.findRequiredViewAsType(source, R.id.increaseMinutesButton, "field 'increaseMinutesButton'", ImageButton.class);
    target.decreaseMinutesButton = Utils.findRequiredViewAsType(source, R.id.decreaseMinutesButton, "field 'decreaseMinutesButton'", ImageButton.class);
    target.increaseSecondsButton = Utils.findRequiredViewAsType(source, R.id.increaseSecondsButton, "field 'increaseSecondsButton'", ImageButton.class);
    target.decreaseSecondsButton = Utils.findRequiredViewAsType(source, R.id.decreaseSecondsButton, "field 'decreaseSecondsButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind call hits
    // the null check and throws instead of clearing again.
    MinuteAndSecondPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baselineMinutesTextView = null;
    target.baselineSecondsTextView = null;
    target.colonTextView = null;
    target.increaseMinutesButton = null;
    target.decreaseMinutesButton = null;
    target.increaseSecondsButton = null;
    target.decreaseSecondsButton = null;
  }
}
