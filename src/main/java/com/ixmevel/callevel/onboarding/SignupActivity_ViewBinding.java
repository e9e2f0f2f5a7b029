/*
 * Butter Knife view binder for SignupActivity. The constructor looks up views in the source
 * layout, assigns them to the activity's fields and routes the two button clicks to the activity's
 * handlers, and unbind undoes all of this exactly once. The scroll view is required, but either
 * button may be absent; then its field stays null and no listener is attached. The binder keeps
 * its own references to the clicked views, so unbind can detach listeners without reading the
 * activity's fields.
 */
package com.ixmevel.callevel.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.ixmevel.callevel.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  private View asicsIdSignUpButtonView;

  private View asicsIdLoginButtonView;

  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if svBaseOnboarding is missing or is not a ScrollView, so
    // binding fails at once instead of leaving a null field behind.
    target.baseOnboarding = Utils.findRequiredViewAsType(source, R.id.svBaseOnboarding, "field 'baseOnboarding'", ScrollView.class);
    View view;
    // The ASICS ID buttons are optional and may be missing from the layout
    view = source.findViewById(R.id.btnAsicsIdSignUp);
    // castView turns a null view into null, so the activity's button field is null when the layout
    // has no such button.
    target.asicsIdSignUpButton = Utils.castView(view, R.id.btnAsicsIdSignUp, "field 'asicsIdSignUpButton'", Button.class);
    if (view != null) {
      // Stored only when the view was found, which is why unbind null-checks these references.
      asicsIdSignUpButtonView = view;
      // The debouncing listener suppresses rapid repeated clicks before it forwards the click to
      // the activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.asicsIdSignupClicked();
        }
      });
    }
    view = source.findViewById(R.id.btnAsicsIdLogin);
    target.asicsIdLoginButton = Utils.castView(view, R.id.btnAsicsIdLogin, "field 'asicsIdLoginButton'", Button.class);
    if (view != null) {
      asicsIdLoginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.asicsIdLoginClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // repeating the teardown.
    SignupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseOnboarding = null;
    target.asicsIdSignUpButton = null;
    target.asicsIdLoginButton = null;

    // Skipped when the button was not in the layout at bind time.
    if (asicsIdSignUpButtonView != null) {
      asicsIdSignUpButtonView.setOnClickListener(null);
      asicsIdSignUpButtonView = null;
    }
    if (asicsIdLoginButtonView != null) {
      asicsIdLoginButtonView.setOnClickListener(null);
      asicsIdLoginButtonView = null;
    }
  }
}
