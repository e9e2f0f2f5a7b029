/*
 * Fills the four view fields of a TwoLineTwoTextCellWithIcon by looking up ids in a source view,
 * and nulls those fields again on unbind.
 */
package com.ixmevel.callevel.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class TwoLineTwoTextCellWithIcon_ViewBinding implements Unbinder {
  private TwoLineTwoTextCellWithIcon target;

  public TwoLineTwoTextCellWithIcon_ViewBinding(TwoLineTwoTextCellWithIcon target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that error.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.twoline_icon, "field 'iconView'", ImageView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.twoline_rightTextView, "field 'rightTextView'", TextView.class);
    target.topLeftTextView = Utils.findRequiredViewAsType(source, R.id.twoline_topLeftTextView, "field 'topLeftTextView'", TextView.class);
    target.bottomLeftTextView = Utils.findRequiredViewAsType(source, R.id.twoline_bottomLeftTextView, "field 'bottomLeftTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TwoLineTwoTextCellWithIcon target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what arms the guard above for any later call.
    this.target = null;

    target.iconView = null;
    target.rightTextView = null;
    target.topLeftTextView = null;
    target.bottomLeftTextView = null;
  }
}
