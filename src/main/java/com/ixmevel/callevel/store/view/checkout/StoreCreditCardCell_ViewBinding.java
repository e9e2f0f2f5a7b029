/*
 * Binds the cell's five child views from the source hierarchy onto its fields and fails at once if
 * an id is missing. The error icon's clicks go through a debouncing listener to onErrorImageClick.
 * ButterKnife.bind in the cell's init creates this binding right after inflation. unbind nulls the
 * fields, detaches that listener and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixmevel.callevel.store.view.checkout;

import androidx.annotation.UiThread;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreCreditCardCell_ViewBinding<T extends StoreCreditCardCell> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the icon's listener after errorImageView has been nulled.
   */
  private View view2131362219;

  @UiThread
  public StoreCreditCardCell_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.store_credit_card_edit_text, "field 'editText'", TextInputEditText.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.store_credit_card_layout, "field 'textInputLayout'", TextInputLayout.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.store_credit_card_field_error_icon, "field 'errorImageView' and method 'onErrorImageClick'");
    target.errorImageView = Utils.castView(view, R.id.store_credit_card_field_error_icon, "field 'errorImageView'", ImageView.class);
    view2131362219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorImageClick();
      }
    });
    target.errorTriangleImage = Utils.findRequiredViewAsType(source, R.id.store_credit_card_field_error_triangle, "field 'errorTriangleImage'", ImageView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.store_credit_card_field_error_message, "field 'errorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.textInputLayout = null;
    target.errorImageView = null;
    target.errorTriangleImage = null;
    target.errorTextView = null;

    // Goes through the held reference because target.errorImageView was cleared above.
    view2131362219.setOnClickListener(null);
    view2131362219 = null;

    this.target = null;
  }
}
