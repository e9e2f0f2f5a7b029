/*
 * Binds the user_chat_you_entry layout, keeping typed references to a chat layout, a name text, a
 * profile picture image, a time text, a triangle image and a chat entry text under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which resolves all six
 * children in a fixed order and stores each in a final field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class UserChatYouEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final BaseTextView name;

  @NonNull
  public final AppCompatImageView profilePicLayout;

  @NonNull
  public final BaseTextView time;

  @NonNull
  public final ImageView triangle;

  @NonNull
  public final BaseTextView userChatEntry;

  private UserChatYouEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chatLayout, @NonNull BaseTextView name,
      @NonNull AppCompatImageView profilePicLayout, @NonNull BaseTextView time,
      @NonNull ImageView triangle, @NonNull BaseTextView userChatEntry) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.name = name;
    this.profilePicLayout = profilePicLayout;
    this.time = time;
    this.triangle = triangle;
    this.userChatEntry = userChatEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChatYouEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added by hand when attachToParent is
    // true, which then needs a non-null parent.
    @NonNull View root = inflater.inflate(R.layout.user_chat_you_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChatYouEntryBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the child that was not found.
    int id;
    // Order is chatLayout, name, profilePicLayout, time, triangle, userChatEntry; if triangle is
    // missing the block exits with id set to R.id.triangle and userChatEntry is skipped.
    missingId: {
      id = R.id.chatLayout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.name;
      BaseTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profilePicLayout;
      AppCompatImageView profilePicLayout = ViewBindings.findChildViewById(rootView, id);
      if (profilePicLayout == null) {
        break missingId;
      }

      id = R.id.time;
      BaseTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.triangle;
      ImageView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      id = R.id.userChatEntry;
      BaseTextView userChatEntry = ViewBindings.findChildViewById(rootView, id);
      if (userChatEntry == null) {
        break missingId;
      }

      // Every child was found by this point; a root that is not a ConstraintLayout throws
      // ClassCastException on the cast.
      return new UserChatYouEntryBinding((ConstraintLayout) rootView, chatLayout, name,
          profilePicLayout, time, triangle, userChatEntry);
    }
    // The exception carries the full resource name of the first missing ID only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
