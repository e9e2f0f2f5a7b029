/*
 * Looks up the mega cell's left and right titles, icon and two text lines, each by id and expected
 * type, and assigns them to its fields. A missing id or wrong view type throws at construction,
 * with the quoted field name in the message. Unbind clears the fields and refuses a second call.
 */
package com.ixmevel.callevel.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class MegaCellWithIconTextSubtextAndHeaders_ViewBinding implements Unbinder {
  private MegaCellWithIconTextSubtextAndHeaders target;

  public MegaCellWithIconTextSubtextAndHeaders_ViewBinding(
      MegaCellWithIconTextSubtextAndHeaders target, View source) {
    this.target = target;

    target.leftTitle = Utils.findRequiredViewAsType(source, R.id.left_title, "field 'leftTitle'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.firstLineText = Utils.findRequiredViewAsType(source, R.id.first_line_text, "field 'firstLineText'", TextView.class);
    target.secondLineText = Utils.findRequiredViewAsType(source, R.id.second_line_text, "field 'secondLineText'", TextView.class);
  }

  @Override
  public void unbind() {
    MegaCellWithIconTextSubtextAndHeaders target = this.target;
    // target becomes null after the first unbind, so this check stops a repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTitle = null;
    target.rightTitle = null;
    target.icon = null;
    target.firstLineText = null;
    target.secondLineText = null;
  }
}
