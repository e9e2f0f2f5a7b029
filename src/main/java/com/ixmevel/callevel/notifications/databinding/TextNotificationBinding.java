/*
 * Binds the plain text notification layout to typed fields: an icon and two text lines under a
 * RelativeLayout root. Both inflate variants end in bind, which checks the three children by id.
 * bind returns the binding or throws with the first missing id.
 */
package com.ixmevel.callevel.notifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.notifications.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TextNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView firstLineText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final BaseTextView secondLineText;

  private TextNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView firstLineText, @NonNull AppCompatImageView icon,
      @NonNull BaseTextView secondLineText) {
    this.rootView = rootView;
    this.firstLineText = firstLineText;
    this.icon = icon;
    this.secondLineText = secondLineText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attaching turned off gives the root layout params for that parent. The
    // manual addView then requires parent to be non-null.
    View root = inflater.inflate(R.layout.text_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run firstLineText, icon, secondLineText. If two are missing, for example icon
    // and secondLineText, only icon's id is reported.
    missingId: {
      id = R.id.firstLineText;
      BaseTextView firstLineText = ViewBindings.findChildViewById(rootView, id);
      if (firstLineText == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      BaseTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast.
      return new TextNotificationBinding((RelativeLayout) rootView, firstLineText, icon,
          secondLineText);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
