/*
 * Binds one row of the friend-tagging list: profile image views, name and email text, and a
 * checkbox under a ConstraintLayout root. inflate hands the row root to bind, which requires seven
 * children by id and builds the binding only when every one is found; otherwise it throws naming
 * the first missing id. Each binding belongs to the root it was built from, so one instance serves
 * one row view.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.google.android.material.imageview.ShapeableImageView;

public final class FriendTaggingListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contactNameInfo;

  @NonNull
  public final BaseTextView emailText;

  @NonNull
  public final BaseTextView leftText;

  @NonNull
  public final ImageView profileImageOverlay;

  /**
   * profileImageView, profileImageOverlay and profilePicture are three separate ids looked up from
   * the same root, so each must exist in the layout even if a row does not show it.
   */
  @NonNull
  public final ShapeableImageView profileImageView;

  @NonNull
  public final FrameLayout profilePicture;

  @NonNull
  public final CheckBox toggleCheckbox;

  /**
   * Called only from bind after all seven lookups succeed, so no field is null.
   */
  private FriendTaggingListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contactNameInfo, @NonNull BaseTextView emailText,
      @NonNull BaseTextView leftText, @NonNull ImageView profileImageOverlay,
      @NonNull ShapeableImageView profileImageView, @NonNull FrameLayout profilePicture,
      @NonNull CheckBox toggleCheckbox) {
    this.rootView = rootView;
    this.contactNameInfo = contactNameInfo;
    this.emailText = emailText;
    this.leftText = leftText;
    this.profileImageOverlay = profileImageOverlay;
    this.profileImageView = profileImageView;
    this.profilePicture = profilePicture;
    this.toggleCheckbox = toggleCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendTaggingListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no LayoutParams; inside a list, the
    // overload taking the parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendTaggingListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; when attachToParent is true the view is added afterward, which
    // needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.friend_tagging_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendTaggingListItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss; a layout lacking both email_text and
      // toggleCheckbox reports email_text.
      id = R.id.contact_name_info;
      LinearLayout contactNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactNameInfo == null) {
        break missingId;
      }

      id = R.id.email_text;
      BaseTextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.leftText;
      BaseTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.profileImageOverlay;
      ImageView profileImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (profileImageOverlay == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ShapeableImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      FrameLayout profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.toggleCheckbox;
      CheckBox toggleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (toggleCheckbox == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only after every
      // child was found.
      return new FriendTaggingListItemLayoutBinding((ConstraintLayout) rootView, contactNameInfo,
          emailText, leftText, profileImageOverlay, profileImageView, profilePicture,
          toggleCheckbox);
    }
    // id holds the failed lookup when control arrives via break; getResourceName gives its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
