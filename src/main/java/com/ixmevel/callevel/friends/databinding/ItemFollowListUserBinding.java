/*
 * Binds one user row of a follow list. The row is a ConstraintLayout holding a picture, a badge
 * view, a username and a subtitle, plus two SmallButton views inside a frame container and a
 * guideline used for positioning. The inflate overloads create the row and pass its root to bind.
 * bind resolves all eight children by id in a fixed order and builds the binding only when every
 * one is found. Callers then reach each view through the final fields without repeating lookups.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.SmallButton;

public final class ItemFollowListUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final Guideline buttonStartGuide;

  @NonNull
  public final AppCompatImageView displayPicture;

  @NonNull
  public final ImageView goBadge;

  @NonNull
  public final SmallButton primaryButton;

  @NonNull
  public final SmallButton secondaryButton;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView username;

  private ItemFollowListUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout buttonContainer, @NonNull Guideline buttonStartGuide,
      @NonNull AppCompatImageView displayPicture, @NonNull ImageView goBadge,
      @NonNull SmallButton primaryButton, @NonNull SmallButton secondaryButton,
      @NonNull BaseTextView subtitle, @NonNull BaseTextView username) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.buttonStartGuide = buttonStartGuide;
    this.displayPicture = displayPicture;
    this.goBadge = goBadge;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitle = subtitle;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowListUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowListUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the row itself instead of parent, while parent
    // can still provide layout params. The addView below does the attaching, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_follow_list_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowListUserBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // The lookups run in the order the fields are declared, and the first miss breaks to the
    // shared error path. If goBadge and username were both absent, only goBadge would be named.
    missingId: {
      id = R.id.buttonContainer;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.buttonStartGuide;
      // A Guideline has no visible content, yet it is still required here: if its id is absent
      // from the row, bind throws just as for any other child.
      Guideline buttonStartGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartGuide == null) {
        break missingId;
      }

      id = R.id.displayPicture;
      AppCompatImageView displayPicture = ViewBindings.findChildViewById(rootView, id);
      if (displayPicture == null) {
        break missingId;
      }

      id = R.id.goBadge;
      ImageView goBadge = ViewBindings.findChildViewById(rootView, id);
      if (goBadge == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      // findChildViewById is generic over the target type, so a view with this id that is not a
      // SmallButton fails with ClassCastException on assignment rather than returning null.
      SmallButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      SmallButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.username;
      BaseTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemFollowListUserBinding((ConstraintLayout) rootView, buttonContainer,
          buttonStartGuide, displayPicture, goBadge, primaryButton, secondaryButton, subtitle,
          username);
    }
    // getResourceName turns the integer id into its full package:type/entry form, so the message
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
