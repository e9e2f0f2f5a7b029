/*
 * Holds typed references to the root ConstraintLayout and to the close button, icon and text views
 * of a notification layout. bind looks up each required child by id and builds the binding only
 * when all three are found. Otherwise it throws with the resource name of the first id it failed
 * to find. Because the constructor is private, bind is the only way to obtain an instance.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;

public final class TrainingNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationCloseButton;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationText;

  private TrainingNotificationBinding(@NonNull ConstraintLayout rootView,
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
  public static TrainingNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump out while id still holds the id that was not
    // found.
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

      // The cast requires the passed root to be a ConstraintLayout; any other view type raises
      // ClassCastException here.
      return new TrainingNotificationBinding((ConstraintLayout) rootView, notificationCloseButton,
          notificationIcon, notificationText);
    }
    // For example, if the icon is missing, the block exits with id set to R.id.notificationIcon,
    // and that id's full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
