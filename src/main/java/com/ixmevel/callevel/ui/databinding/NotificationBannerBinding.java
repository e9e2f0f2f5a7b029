/*
 * Binds a notification banner layout, a ConstraintLayout root with a close button image, an icon
 * image and a text view. inflate creates the views from the layout, adds them to parent only when
 * asked, and then calls bind on the new root. bind finds the three children by id in a fixed order
 * and either returns a fully populated binding or throws with the resource name of the first
 * missing view.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class NotificationBannerBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot can return the concrete layout type without callers
   * casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationCloseButton;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationText;

  private NotificationBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationCloseButton, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationText) {
    this.rootView = rootView;
    this.notificationCloseButton = notificationCloseButton;
    this.notificationIcon = notificationIcon;
    this.notificationText = notificationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout parameters from the layout's root element are not resolved
    // against a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here, even when parent is non-null. Attachment happens only
    // through the explicit addView below.
    View root = inflater.inflate(R.layout.notification_banner, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBannerBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null jumps past the constructor with id naming that view. For
    // example, a missing notificationIcon is reported even if notificationText is also absent.
    missingId: {
      id = R.id.notificationCloseButton;
      ImageView notificationCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationCloseButton == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notificationText;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      // Casting rootView assumes the banner's root is a ConstraintLayout. A different view throws
      // ClassCastException.
      return new NotificationBannerBinding((ConstraintLayout) rootView, notificationCloseButton,
          notificationIcon, notificationText);
    }
    // Builds the message from the failing id's resource name, then fails loudly instead of
    // returning a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
