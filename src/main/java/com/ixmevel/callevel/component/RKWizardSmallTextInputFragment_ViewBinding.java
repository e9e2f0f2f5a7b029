/*
 * Binds the small text input wizard fragment: a title, the primary edit text, a next button and a
 * characters-left text view. Every edit callback is forwarded to the fragment with only the text.
 * beforeTextChanged and afterTextChanged keep their names, onTextChanged becomes
 * onPrimaryTextChanged, and next button clicks reach onNextClicked. unbind nulls the four fields,
 * then removes the watcher and click listener it kept, and can run only once.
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

public class RKWizardSmallTextInputFragment_ViewBinding implements Unbinder {
  private RKWizardSmallTextInputFragment target;

  private View primaryEditTextView;

  private TextWatcher primaryEditTextWatcher;

  private View nextButtonView;

  public RKWizardSmallTextInputFragment_ViewBinding(final RKWizardSmallTextInputFragment target,
      View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    View view;
    // The description string names every member bound to this id, so a missing edit text reports
    // all four in its error message.
    view = Utils.findRequiredView(source, R.id.primary_edit_text, "field 'primaryEditText', method 'afterTextChanged', method 'beforeTextChanged', and method 'onPrimaryTextChanged'");
    target.primaryEditText = Utils.castView(view, R.id.primary_edit_text, "field 'primaryEditText'", EditText.class);
    primaryEditTextView = view;
    // Callbacks follow the TextWatcher order: before runs ahead of the change, then onTextChanged,
    // then after.
    primaryEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPrimaryTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.beforeTextChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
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
    // Looked up last, but required like the rest.
    target.charsLeftView = Utils.findRequiredViewAsType(source, R.id.chars_left_view, "field 'charsLeftView'", TextView.class);
  }

  @Override
  public void unbind() {
    RKWizardSmallTextInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.primaryEditText = null;
    target.nextButton = null;
    target.charsLeftView = null;

    ((TextView) primaryEditTextView).removeTextChangedListener(primaryEditTextWatcher);
    primaryEditTextWatcher = null;
    primaryEditTextView = null;
    // The button's listener is removed so clicks after unbind no longer reach a fragment whose
    // fields are null.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
