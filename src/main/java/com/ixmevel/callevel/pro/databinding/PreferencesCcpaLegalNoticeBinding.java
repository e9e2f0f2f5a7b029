/*
 * Binds the CCPA legal notice preference layout, a LinearLayout root holding one required button.
 * The inflate overloads build the view and pass it to bind, which casts the root first and then
 * looks up the button. CCPALegalFrame and the root are the same view.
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

public final class PreferencesCcpaLegalNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout CCPALegalFrame;

  @NonNull
  public final TertiaryButton preferenceButton;

  private PreferencesCcpaLegalNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout CCPALegalFrame, @NonNull TertiaryButton preferenceButton) {
    this.rootView = rootView;
    this.CCPALegalFrame = CCPALegalFrame;
    this.preferenceButton = preferenceButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesCcpaLegalNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesCcpaLegalNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.preferences_ccpa_legal_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesCcpaLegalNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // even when the button is present.
      LinearLayout CCPALegalFrame = (LinearLayout) rootView;

      // This is the only id that can be left in id at the break, so every missing-view message
      // from this binding names preference_button.
      id = R.id.preference_button;
      TertiaryButton preferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (preferenceButton == null) {
        break missingId;
      }

      return new PreferencesCcpaLegalNoticeBinding((LinearLayout) rootView, CCPALegalFrame,
          preferenceButton);
    }
    // getResourceName returns the name in package:type/entry form, which is appended to the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
