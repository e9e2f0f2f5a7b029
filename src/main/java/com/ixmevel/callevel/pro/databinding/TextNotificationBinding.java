/*
 * Binds a text notification layout with a RelativeLayout root, two text lines and an icon. Both
 * inflate overloads feed bind, which looks up the same firstLineText, icon and secondLineText IDs
 * as AcceptOrDenyCellBinding, without its two buttons, and throws a NullPointerException naming
 * the first one absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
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

  /**
   * Private; only bind creates instances, after all three lookups succeed.
   */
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
    // attachToRoot stays false; the addView below does the attaching and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.text_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // With firstLineText present and icon missing, the second check breaks with id holding
    // R.id.icon, and secondLineText is not looked up.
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

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new TextNotificationBinding((RelativeLayout) rootView, firstLineText, icon,
          secondLineText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
