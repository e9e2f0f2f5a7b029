/*
 * Fills the icon cell's five annotated view fields from the inflated hierarchy, and nulls them
 * again on unbind. It throws if an id is missing or a view has another type. The cell's
 * ButterKnife.bind call creates it, so the fields are set right after inflation.
 */
package com.ixmevel.callevel.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class MeTabCellWithIconTextSubtextAndHeaders_ViewBinding implements Unbinder {
  private MeTabCellWithIconTextSubtextAndHeaders target;

  public MeTabCellWithIconTextSubtextAndHeaders_ViewBinding(
      MeTabCellWithIconTextSubtextAndHeaders target, View source) {
    this.target = target;

    target.leftTitle = Utils.findRequiredViewAsType(source, R.id.left_title, "field 'leftTitle'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.firstLineText = Utils.findRequiredViewAsType(source, R.id.first_line_text, "field 'firstLineText'", TextView.class);
    target.secondLineText = Utils.findRequiredViewAsType(source, R.id.second_line_text, "field 'secondLineText'", TextView.class);
  }

  @Override
  public void unbind() {
    MeTabCellWithIconTextSubtextAndHeaders target = this.target;
    // Unbinding twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the cell's setters would throw on their now-null fields.
    target.leftTitle = null;
    target.rightTitle = null;
    target.icon = null;
    target.firstLineText = null;
    target.secondLineText = null;
  }
}
