/*
 * Binds the big text input wizard fragment: a title, a subtitle, the primary edit text and a next
 * button. Text changes on the edit text go to onTextChange with only the new text, and next button
 * clicks go to onNextClicked through a debouncing listener. The watcher and the button view are
 * kept in fields so unbind can take them off the views after the fragment's fields are nulled.
 */
package com.ixmevel.callevel.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class RKWizardBigTextInputFragment_ViewBinding implements Unbinder {
  private RKWizardBigTextInputFragment target;

  /**
   * Held as a plain View and cast to TextView when the watcher is added or removed.
   */
  private View primaryEditTextView;

  private TextWatcher primaryEditTextWatcher;

  private View nextButtonView;

  public RKWizardBigTextInputFragment_ViewBinding(final RKWizardBigTextInputFragment target,
      View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.primary_edit_text, "field 'primaryEditText' and method 'onTextChanged'");
    target.primaryEditText = Utils.castView(view, R.id.primary_edit_text, "field 'primaryEditText'", EditText.class);
    primaryEditTextView = view;
    // Only onTextChanged forwards anything; the before and after callbacks are empty.
    primaryEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(primaryEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    // Required like the other views, so a layout without a subtitle id cannot use this binding.
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RKWizardBigTextInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.primaryEditText = null;
    target.nextButton = null;
    target.subtitle = null;

    ((TextView) primaryEditTextView).removeTextChangedListener(primaryEditTextWatcher);
    primaryEditTextWatcher = null;
    primaryEditTextView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
