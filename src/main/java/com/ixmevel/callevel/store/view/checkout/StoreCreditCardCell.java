/*
 * A RelativeLayout that inflates a credit-card input row (text field, error icon, triangle and
 * message) into itself and binds those children with ButterKnife. Every constructor goes through
 * init, so the fields are bound before any other method runs. showError shows only the icon and
 * sets the message text; tapping the icon toggles the message and triangle together; typing
 * non-empty text hides all three.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.content.Context;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.R;

public class StoreCreditCardCell extends RelativeLayout {

  @BindView(R.id.store_credit_card_layout) TextInputLayout textInputLayout;
  @BindView(R.id.store_credit_card_edit_text) TextInputEditText editText;
  @BindView(R.id.store_credit_card_field_error_icon) ImageView errorImageView;
  @BindView(R.id.store_credit_card_field_error_triangle) ImageView errorTriangleImage;
  @BindView(R.id.store_credit_card_field_error_message) TextView errorTextView;

  public StoreCreditCardCell(Context context) {
    super(context);
    init(context);
  }

  public StoreCreditCardCell(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public StoreCreditCardCell(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

//region Private Methods

  private void init(Context mContext) {
    LayoutInflater mInflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, this cell becomes the parent and the inflated children end up inside
    // it, so cellView is the cell itself.
    View cellView = mInflater.inflate(R.layout.store_credit_card_cell_layout, this, true);

    // Binding has to follow inflation, because the watcher below uses editText, which stays null
    // until this call.
    ButterKnife.bind(this, cellView);

    // Add on text changed listener so error button goes away when the user fills information in.
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field instead of s, and only non-empty text hides the error, so deleting every
        // character leaves the error views as they were.
        if (editText.getText().length() > 0) {
          errorImageView.setVisibility(INVISIBLE);
          errorTriangleImage.setVisibility(INVISIBLE);
          errorTextView.setVisibility(INVISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick(R.id.store_credit_card_field_error_icon)
  public void onErrorImageClick() {
    // Only the message's visibility decides the toggle, and the triangle follows it; any state
    // other than INVISIBLE, GONE included, hides both.
    if (errorTextView.getVisibility() == View.INVISIBLE) {
      errorTextView.setVisibility(View.VISIBLE);
      errorTriangleImage.setVisibility(View.VISIBLE);
    } else {
      errorTextView.setVisibility(View.INVISIBLE);
      errorTriangleImage.setVisibility(View.INVISIBLE);
    }
  }

//endregion

//region Public Methods

  public void showError(String errorMessage) {
    // The message and triangle keep their current visibility, so new text stays hidden until the
    // user taps the icon.
    errorImageView.setVisibility(VISIBLE);
    errorTextView.setText(errorMessage);
  }

//endregion
}
