/*
 * Adds the add_shoe text view to the parent screen's bindings. The superclass constructor binds
 * the shared views first, then this class fills addShoeText. unbind() clears addShoeText before
 * handing off to the superclass's unbind.
 */
package com.ixmevel.callevel.shoes;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class AddShoesActivity_ViewBinding extends ShoesActivity_ViewBinding {
  private AddShoesActivity target;

  public AddShoesActivity_ViewBinding(AddShoesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.addShoeText = Utils.findRequiredViewAsType(source, R.id.add_shoe, "field 'addShoeText'", TextView.class);
  }

  @Override
  public void unbind() {
    AddShoesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addShoeText = null;

    super.unbind();
  }
}
