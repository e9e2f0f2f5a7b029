/*
 * Binds the privacy policy preference layout, whose LinearLayout root must contain one button. The
 * inflate overloads create the view and pass it to bind, which looks the button up among the
 * root's descendants before casting the root. widgetFrame is the same object as the root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class PreferencesPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TertiaryButton preferenceButton;

  @NonNull
  public final LinearLayout widgetFrame;

  private PreferencesPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull TertiaryButton preferenceButton, @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.preferenceButton = preferenceButton;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root has no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; attaching happens in the addView below, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.preferences_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Because this is the only lookup, every missing-view exception thrown by this binding names
      // preference_button.
      id = R.id.preference_button;
      TertiaryButton preferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (preferenceButton == null) {
        break missingId;
      }

      // The cast runs after the button was found, so a wrong root type surfaces as
      // ClassCastException rather than as a missing-view message.
      LinearLayout widgetFrame = (LinearLayout) rootView;

      return new PreferencesPrivacyPolicyBinding((LinearLayout) rootView, preferenceButton,
          widgetFrame);
    }
    // On a miss, the id is converted to its resource name and appended to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
