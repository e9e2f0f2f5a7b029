/*
 * Adds the edit_shoe_title text view to the parent screen's bindings. The superclass constructor
 * binds the shared views first, then this class fills editTitle. unbind() clears editTitle before
 * handing off to the superclass's unbind.
 */
package com.ixmevel.callevel.shoes;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class EditShoesActivity_ViewBinding extends ShoesActivity_ViewBinding {
  private EditShoesActivity target;

  public EditShoesActivity_ViewBinding(EditShoesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_shoe_title, "field 'editTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EditShoesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTitle = null;

    super.unbind();
  }
}
