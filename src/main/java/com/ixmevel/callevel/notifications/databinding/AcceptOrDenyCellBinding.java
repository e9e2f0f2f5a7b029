/*
 * Binds the accept-or-deny cell layout to typed fields: two image buttons, an icon and two text
 * lines under a RelativeLayout root. Both inflate variants end in bind. bind looks up each
 * required child by id and either returns a filled binding or throws with the first id it could
 * not find.
 */
package com.ixmevel.callevel.notifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.notifications.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AcceptOrDenyCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final ImageButton denyButton;

  @NonNull
  public final BaseTextView firstLineText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final BaseTextView secondLineText;

  private AcceptOrDenyCellBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton acceptButton,
      @NonNull ImageButton denyButton, @NonNull BaseTextView firstLineText,
      @NonNull AppCompatImageView icon, @NonNull BaseTextView secondLineText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.denyButton = denyButton;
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
  public static AcceptOrDenyCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no container to build params
    // for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcceptOrDenyCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is done by
    // hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.accept_or_deny_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcceptOrDenyCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run in field order, and id always holds the last id tried. So on a break, id
    // names the first missing view.
    missingId: {
      id = R.id.acceptButton;
      ImageButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.denyButton;
      ImageButton denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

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

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new AcceptOrDenyCellBinding((RelativeLayout) rootView, acceptButton, denyButton,
          firstLineText, icon, secondLineText);
    }
    // Reached only through a break. The missing id's resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
