/*
 * Fills the three fields of the one-line two-text cell from the view it is bound against and nulls
 * them on unbind. ButterKnife.bind in the cell creates it. unbind throws if called a second time,
 * because target is cleared first.
 */
package com.ixmevel.callevel.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class OneLineTwoTextCellWithIcon_ViewBinding implements Unbinder {
  private OneLineTwoTextCellWithIcon target;

  public OneLineTwoTextCellWithIcon_ViewBinding(OneLineTwoTextCellWithIcon target, View source) {
    this.target = target;

    // Each field is set by its id alone, so the lookup order here need not match the field order
    // in the cell.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.oneline_icon, "field 'iconView'", ImageView.class);
    target.leftTextView = Utils.findRequiredViewAsType(source, R.id.oneline_leftTextView, "field 'leftTextView'", TextView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.oneline_rightTextView, "field 'rightTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OneLineTwoTextCellWithIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.leftTextView = null;
    target.rightTextView = null;
  }
}
