/*
 * Fills the five view fields of an NPSDialogFragment from its inflated layout and clears them
 * again on unbind. Each lookup is required and typed, so a missing id or a view of the wrong class
 * fails at bind time rather than later in the fragment.
 */
package com.ixmevel.callevel.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class NPSDialogFragment_ViewBinding implements Unbinder {
  private NPSDialogFragment target;

  public NPSDialogFragment_ViewBinding(NPSDialogFragment target, View source) {
    this.target = target;

    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'headerText'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'imageView'", ImageView.class);
    // NPSDialogFragment.onCreateView looks up closeButton again after binding, so both assignments
    // point at the same view.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    NPSDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmButton = null;
    target.cancelButton = null;
    target.headerText = null;
    target.imageView = null;
    target.closeButton = null;
  }
}
