/*
 * Binds the Japanese installation modules preference layout, whose LinearLayout root must contain
 * one button. Inflation produces the view and bind casts the root before it searches the root's
 * children for the button. jaModulesFrame is the root view itself under another name.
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

public final class PreferencesJapanInstallationModulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout jaModulesFrame;

  @NonNull
  public final TertiaryButton preferenceButton;

  private PreferencesJapanInstallationModulesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout jaModulesFrame, @NonNull TertiaryButton preferenceButton) {
    this.rootView = rootView;
    this.jaModulesFrame = jaModulesFrame;
    this.preferenceButton = preferenceButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesJapanInstallationModulesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesJapanInstallationModulesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; the addView below does it on request, which
    // requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.preferences_japan_installation_modules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesJapanInstallationModulesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is cast before the button lookup, so a non-LinearLayout root fails with
      // ClassCastException whether or not the button exists.
      LinearLayout jaModulesFrame = (LinearLayout) rootView;

      id = R.id.preference_button;
      // The search covers the root's descendants but not the root itself, so a root that carries
      // this id does not satisfy it.
      TertiaryButton preferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (preferenceButton == null) {
        break missingId;
      }

      return new PreferencesJapanInstallationModulesBinding((LinearLayout) rootView, jaModulesFrame,
          preferenceButton);
    }
    // This builds the exception message from the resource name of the id left by the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
