/*
 * Binds a layout whose root is itself the phase-description text view, so bind does no child
 * lookups and both fields refer to the same view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AdaptivePhaseDescriptionItemBinding implements ViewBinding {
  @NonNull
  private final BaseTextView rootView;

  /**
   * The same object as rootView, exposed under a name callers can use.
   */
  @NonNull
  public final BaseTextView phaseDescriptionText;

  private AdaptivePhaseDescriptionItemBinding(@NonNull BaseTextView rootView,
      @NonNull BaseTextView phaseDescriptionText) {
    this.rootView = rootView;
    this.phaseDescriptionText = phaseDescriptionText;
  }

  @Override
  @NonNull
  public BaseTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdaptivePhaseDescriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adaptive_phase_description_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdaptivePhaseDescriptionItemBinding bind(@NonNull View rootView) {
    // Explicit guard so a null root fails with a NullPointerException whose message is rootView,
    // before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a BaseTextView.
    BaseTextView phaseDescriptionText = (BaseTextView) rootView;

    return new AdaptivePhaseDescriptionItemBinding((BaseTextView) rootView, phaseDescriptionText);
  }
}
