/*
 * Binds an EliteSignupActivity's backgroundImage field to the ImageView with id
 * eliteSign_Iv_Background in a source view, then clears it on unbind.
 */
package com.ixmevel.callevel.eliteSignup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class EliteSignupActivity_ViewBinding implements Unbinder {
  private EliteSignupActivity target;

  public EliteSignupActivity_ViewBinding(EliteSignupActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here instead of leaving the field null.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.eliteSign_Iv_Background, "field 'backgroundImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    EliteSignupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind call throw.
    this.target = null;

    target.backgroundImage = null;
  }
}
