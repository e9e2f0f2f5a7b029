/*
 * Connects EmailSignupActivity to its layout. The constructor finds each required view by id,
 * casts it and stores it in the activity's fields. It then attaches text watchers, an editor
 * action listener and debounced click listeners that forward to the activity's handler methods. It
 * keeps its own references to each view that got a listener, and to each watcher, so that unbind
 * can detach exactly those listeners. unbind then clears the activity's view fields and its own
 * target, and a second call throws.
 */
package com.ixmevel.callevel.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class EmailSignupActivity_ViewBinding<T extends EmailSignupActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each watcher is stored next to its view because removeTextChangedListener needs the same
   * instance that was added.
   */
  private View fullNameView;
  private TextWatcher fullNameWatcher;
  private View emailView;
  private TextWatcher emailWatcher;
  private View passwordView;
  private TextWatcher passwordWatcher;
  private View signUpView;
  private View nameLayoutView;
  private View emailLayoutView;
  private View passwordLayoutView;

  public EmailSignupActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and methods bound to this id. It is used in the error
    // raised when the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.includedAlertBox, "field 'alertBox'");
    target.alertBox = view;
    view = Utils.findRequiredView(source, R.id.alertBoxHeader, "field 'alertBoxHeader'");
    target.alertBoxHeader = Utils.castView(view, R.id.alertBoxHeader, "field 'alertBoxHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alertBoxContent, "field 'alertBoxContent'");
    target.alertBoxContent = Utils.castView(view, R.id.alertBoxContent, "field 'alertBoxContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fullNameInputBox, "field 'fullNameInputBox' and method 'onNameTextChanged'");
    target.fullNameInputBox = Utils.castView(view, R.id.fullNameInputBox, "field 'fullNameInputBox'", EditText.class);
    fullNameView = view;
    // Only onTextChanged forwards to the activity; the name and email handlers take no arguments,
    // while the password watcher passes the text along.
    fullNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(fullNameWatcher);
    view = Utils.findRequiredView(source, R.id.emailAddressInputBox, "field 'emailAddressInputBox' and method 'onEmailTextChanged'");
    target.emailAddressInputBox = Utils.castView(view, R.id.emailAddressInputBox, "field 'emailAddressInputBox'", EditText.class);
    emailView = view;
    emailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    // The password box gets two listeners, an editor action listener and a text watcher, and
    // unbind removes both.
    view = Utils.findRequiredView(source, R.id.passwordInputBox, "field 'passwordInputBox', method 'onPasswordEditorAction', and method 'onPasswordTextChanged'");
    target.passwordInputBox = Utils.castView(view, R.id.passwordInputBox, "field 'passwordInputBox'", EditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The activity's return value is passed straight through, so true consumes the action and
        // false lets the default handling run.
        return target.onPasswordEditorAction(actionId);
      }
    });
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPasswordTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = Utils.findRequiredView(source, R.id.signUpButton, "field 'signUpButton' and method 'onSignUpClick'");
    target.signUpButton = Utils.castView(view, R.id.signUpButton, "field 'signUpButton'", Button.class);
    signUpView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onSignUpClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = Utils.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = Utils.castView(view, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // The three layout containers are bound only for their click methods, not to fields, so only
    // the view reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.fullNameInputLayout, "method 'onNameLayoutClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNameLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.emailAddressInputLayout, "method 'onEmailLayoutClick'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.passwordInputLayout, "method 'onPasswordLayoutClick'");
    passwordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and checked, so a second unbind fails with
    // IllegalStateException instead of dereferencing cleared view references.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the activity's view fields so that it no longer holds the views after unbinding.
    target.alertBox = null;
    target.alertBoxHeader = null;
    target.alertBoxContent = null;
    target.fullNameInputBox = null;
    target.emailAddressInputBox = null;
    target.passwordInputBox = null;
    target.signUpButton = null;
    target.content = null;
    target.scrollView = null;

    ((TextView) this.fullNameView).removeTextChangedListener(this.fullNameWatcher);
    this.fullNameWatcher = null;
    this.fullNameView = null;
    ((TextView) this.emailView).removeTextChangedListener(this.emailWatcher);
    this.emailWatcher = null;
    this.emailView = null;
    ((TextView) this.passwordView).setOnEditorActionListener(null);
    ((TextView) this.passwordView).removeTextChangedListener(this.passwordWatcher);
    this.passwordWatcher = null;
    this.passwordView = null;
    // A view holds a single click listener, so setting it to null detaches the one added in the
    // constructor.
    this.signUpView.setOnClickListener(null);
    this.signUpView = null;
    this.nameLayoutView.setOnClickListener(null);
    this.nameLayoutView = null;
    this.emailLayoutView.setOnClickListener(null);
    this.emailLayoutView = null;
    this.passwordLayoutView.setOnClickListener(null);
    this.passwordLayoutView = null;

    // Cleared last, which marks the binding as spent for the check at the start of unbind.
    this.target = null;
  }
}
