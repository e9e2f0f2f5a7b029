/*
 * Binds a single-line cell whose left icon and left text are always required. The button, switch,
 * checkbox, right icon and right text are optional, so one binding serves layouts that carry only
 * some of the right-side widgets.
 */
package com.ixmevel.callevel.component;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class SingleLineCell_ViewBinding implements Unbinder {
  private SingleLineCell target;

  public SingleLineCell_ViewBinding(SingleLineCell target, View source) {
    this.target = target;

    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.leftText, "field 'leftText'", TextView.class);
    // An optional lookup leaves the field null when the id is absent, so code in the cell must
    // null-check these five fields before using them.
    target.flatButton = Utils.findOptionalViewAsType(source, R.id.flatButton, "field 'flatButton'", Button.class);
    target.switchCompat = Utils.findOptionalViewAsType(source, R.id.toggleSwitchCompat, "field 'switchCompat'", SwitchCompat.class);
    target.checkBox = Utils.findOptionalViewAsType(source, R.id.toggleCheckbox, "field 'checkBox'", CheckBox.class);
    target.rightIcon = Utils.findOptionalViewAsType(source, R.id.rightIcon, "field 'rightIcon'", ImageView.class);
    target.rightText = Utils.findOptionalViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleLineCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling is unconditional, because optional fields that were never found are already null.
    target.leftIcon = null;
    target.leftText = null;
    target.flatButton = null;
    target.switchCompat = null;
    target.checkBox = null;
    target.rightIcon = null;
    target.rightText = null;
  }
}
