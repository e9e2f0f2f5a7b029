/*
 * Fills the two title text views of a left/right header cell from its layout and clears them again
 * on unbind. A missing view fails when the binding is built rather than on first use.
 */
package com.ixmevel.callevel.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class CellLeftRightTextHeader_ViewBinding implements Unbinder {
  private CellLeftRightTextHeader target;

  public CellLeftRightTextHeader_ViewBinding(CellLeftRightTextHeader target, View source) {
    this.target = target;

    target.leftTitle = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'leftTitle'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.rightTitle, "field 'rightTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CellLeftRightTextHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat unbind throws instead of quietly nulling the fields
    // twice.
    this.target = null;

    target.leftTitle = null;
    target.rightTitle = null;
  }
}
