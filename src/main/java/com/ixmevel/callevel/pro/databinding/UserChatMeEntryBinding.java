/*
 * Binds the user_chat_me_entry layout, keeping typed references to a container, a pointer image, a
 * profile picture image, a time text and a chat entry text under a LinearLayout root. inflate
 * builds that tree and passes it to bind, which resolves the five children in order and keeps them
 * in final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class UserChatMeEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView pointer;

  @NonNull
  public final AppCompatImageView profilePicLayout;

  @NonNull
  public final BaseTextView time;

  @NonNull
  public final BaseTextView userChatEntry;

  private UserChatMeEntryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView pointer, @NonNull AppCompatImageView profilePicLayout,
      @NonNull BaseTextView time, @NonNull BaseTextView userChatEntry) {
    this.rootView = rootView;
    this.container = container;
    this.pointer = pointer;
    this.profilePicLayout = profilePicLayout;
    this.time = time;
    this.userChatEntry = userChatEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChatMeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params here; attachToParent true then adds the view by hand and
    // requires a non-null parent.
    @NonNull View root = inflater.inflate(R.layout.user_chat_me_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChatMeEntryBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup under way so the failure message can name it after the block is
    // left.
    int id;
    // Lookups go container, pointer, profilePicLayout, time, userChatEntry; for example a missing
    // time exits here with id equal to R.id.time, and userChatEntry is never tried.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pointer;
      ImageView pointer = ViewBindings.findChildViewById(rootView, id);
      if (pointer == null) {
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

      id = R.id.userChatEntry;
      BaseTextView userChatEntry = ViewBindings.findChildViewById(rootView, id);
      if (userChatEntry == null) {
        break missingId;
      }

      // Reached only once all five children are found; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new UserChatMeEntryBinding((LinearLayout) rootView, container, pointer,
          profilePicLayout, time, userChatEntry);
    }
    // Only the first missing child is reported, named by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
