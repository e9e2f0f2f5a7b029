/*
 * Wires the login screen's views to a LoginActivity. The constructor looks up each view in source
 * and stores most of them in the activity's fields. It also attaches listeners that forward text
 * edits, editor actions, clicks and long clicks to the activity's handler methods. The views that
 * received listeners are kept in this object's own fields so unbind can detach them later. unbind
 * clears the activity's fields and those listeners, and a second call throws. The Samsung,
 * forgot-password and Facebook buttons may be absent from the layout; every other view must exist.
 */
package com.ixmevel.callevel.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity that receives the views and callbacks. It becomes null once unbind has run, which
   * is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Views are held here apart from the activity's fields because some buttons (Google, sign-up,
   * forgot password, Facebook) have no activity field, yet their listeners still have to be
   * removed in unbind.
   */
  private View passwordInputFieldView;
  private TextWatcher passwordInputFieldTextWatcher;
  private View emailAddressInputFieldView;
  private TextWatcher emailAddressInputFieldTextWatcher;
  private View credentialsLoginButtonView;
  private View samsungLoginButtonView;
  private View googleLoginButtonView;
  private View signUpButtonView;
  private View forgotPasswordView;
  private View facebookLoginView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the description string if the layout lacks this
    // id, so a missing required view fails at bind time instead of surfacing later as a null.
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.alert_box, "field 'alertBox'");
    target.alertBox = view;
    target.alertBoxHeader = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.R.id.alert_box_header, "field 'alertBoxHeader'", TextView.class);
    target.alertBoxContent = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.R.id.alert_box_content, "field 'alertBoxContent'", TextView.class);
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.email_address_input_field, "field 'emailAddressInputField' and method 'onEmailTextChanged'");
    target.emailAddressInputField = Utils.castView(view, com.ixmevel.callevel.R.id.email_address_input_field, "field 'emailAddressInputField'", EditText.class);
    emailAddressInputFieldView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
    emailAddressInputFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(emailAddressInputFieldTextWatcher);
    // Both input fields send text changes to the same handler, onEmailTextChanged, so an edit in
    // either field triggers it.
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.password_input_field, "field 'passwordInputField', method 'onPasswordInputEditorAction', and method 'onEmailTextChanged'");
    target.passwordInputField = Utils.castView(view, com.ixmevel.callevel.R.id.password_input_field, "field 'passwordInputField'", EditText.class);
    passwordInputFieldView = view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // The handler's boolean is returned unchanged; true tells the TextView that the editor
          // action was consumed.
          return target.onPasswordInputEditorAction(actionId);
        }
      });
    passwordInputFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(passwordInputFieldTextWatcher);
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.credentials_login_button, "field 'credentialsLoginButton', method 'credentialsLoginClick', and method 'longCredentialsButtonClick'");
    target.credentialsLoginButton = Utils.castView(view, com.ixmevel.callevel.R.id.credentials_login_button, "field 'credentialsLoginButton'", Button.class);
    credentialsLoginButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a quick double tap calls credentialsLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.credentialsLoginClick();
      }
    });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          // The handler's result tells the view whether the long press was consumed.
          return target.longCredentialsButtonClick();
        }
      });
    // Plain findViewById is used because this button is optional. The activity field is set even
    // when the lookup returns null, but the listener and the stored view are set only when the
    // view exists, and unbind checks for that.
    view = source.findViewById(com.ixmevel.callevel.R.id.samsung_login_button);
    target.samsungLoginButton = view;
    if (view != null) {
      samsungLoginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.samsungLoginClick();
        }
      });
    }
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.google_login_button, "method 'googleLoginClick'");
    googleLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.googleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.sign_up_button, "method 'signUpClick'");
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signUpClick();
      }
    });
    // The forgot-password and Facebook buttons are optional and have no activity field, so only
    // their listeners are wired when they are present.
    view = source.findViewById(com.ixmevel.callevel.R.id.forgot_password_button);
    if (view != null) {
      forgotPasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.forgotPasswordClick();
        }
      });
    }
    view = source.findViewById(com.ixmevel.callevel.R.id.facebook_login_button);
    if (view != null) {
      facebookLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.facebookLoginClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alertBox = null;
    target.alertBoxHeader = null;
    target.alertBoxContent = null;
    target.emailAddressInputField = null;
    target.passwordInputField = null;
    target.credentialsLoginButton = null;
    target.samsungLoginButton = null;

    ((TextView) emailAddressInputFieldView).removeTextChangedListener(emailAddressInputFieldTextWatcher);
    emailAddressInputFieldTextWatcher = null;
    emailAddressInputFieldView = null;
    ((TextView) passwordInputFieldView).setOnEditorActionListener(null);
    ((TextView) passwordInputFieldView).removeTextChangedListener(passwordInputFieldTextWatcher);
    passwordInputFieldTextWatcher = null;
    passwordInputFieldView = null;
    credentialsLoginButtonView.setOnClickListener(null);
    credentialsLoginButtonView.setOnLongClickListener(null);
    credentialsLoginButtonView = null;
    // Optional views are null-checked because they were stored only when found.
    if (samsungLoginButtonView != null) {
      samsungLoginButtonView.setOnClickListener(null);
      samsungLoginButtonView = null;
    }
    googleLoginButtonView.setOnClickListener(null);
    googleLoginButtonView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    if (forgotPasswordView != null) {
      forgotPasswordView.setOnClickListener(null);
      forgotPasswordView = null;
    }
    if (facebookLoginView != null) {
      facebookLoginView.setOnClickListener(null);
      facebookLoginView = null;
    }

    // Clearing target last marks this binding as released for the check at the top.
    this.target = null;
  }
}
