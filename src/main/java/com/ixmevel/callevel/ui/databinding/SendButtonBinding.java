/*
 * Binds the send_button layout, whose only view is an AppCompatImageButton serving as both root
 * and postButton. inflate creates the button and passes it to bind, which only null-checks and
 * casts, so no child search takes place.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;

public final class SendButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  @NonNull
  public final AppCompatImageButton postButton;

  private SendButtonBinding(@NonNull AppCompatImageButton rootView,
      @NonNull AppCompatImageButton postButton) {
    this.rootView = rootView;
    this.postButton = postButton;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SendButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    // The inflate call itself never attaches.
    View root = inflater.inflate(R.layout.send_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatImageButton fails this cast with ClassCastException.
    AppCompatImageButton postButton = (AppCompatImageButton) rootView;

    return new SendButtonBinding((AppCompatImageButton) rootView, postButton);
  }
}
