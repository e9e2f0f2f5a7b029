/*
 * Binds one follow_list_user_item layout: a ConstraintLayout root with a picture, a badge, two
 * text views, two SmallButtons, a frame container and a guideline. Only the three-argument inflate
 * exists. It inflates without attaching, adds the view to the parent if asked, then calls bind.
 * bind looks up the eight children in declaration order and throws naming the first one missing,
 * so the layout must keep all eight ids.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.SmallButton;

public final class FollowListUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonContainer;

  /**
   * A Guideline only positions other views, but bind still requires it to be present.
   */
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

  private FollowListUserItemBinding(@NonNull ConstraintLayout rootView,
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
  public static FollowListUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, and the flag is applied by hand below.
    View root = inflater.inflate(R.layout.follow_list_user_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowListUserItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // Lookups follow field order. For example, if goBadge and username are both absent, the
      // error names goBadge, because it is checked fourth and username eighth.
      id = R.id.buttonContainer;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.buttonStartGuide;
      // Typed lookup: if a view with this id exists but has another class, the assignment throws
      // ClassCastException instead of reaching the missing-id message.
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
      // primaryButton and secondaryButton need separate ids; each is checked on its own.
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

      // The root is cast only after all eight lookups succeed, and a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new FollowListUserItemBinding((ConstraintLayout) rootView, buttonContainer,
          buttonStartGuide, displayPicture, goBadge, primaryButton, secondaryButton, subtitle,
          username);
    }
    // Reached only through break, with id still holding the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
