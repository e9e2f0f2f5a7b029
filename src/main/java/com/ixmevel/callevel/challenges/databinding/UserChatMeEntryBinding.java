/*
 * Holds typed references to the five required child views of the user_chat_me_entry layout, whose
 * root is a LinearLayout. Both inflate overloads end in bind, and callers holding an already
 * inflated root can call bind directly. bind looks up each child by ID and either builds the
 * binding or throws a NullPointerException naming the first ID it could not find.
 */
package com.ixmevel.callevel.challenges.databinding;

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

import com.ixmevel.callevel.challenges.R;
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
  public static UserChatMeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChatMeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so it can supply layout params, but never lets the inflater attach.
    // Attaching is done by hand below, only when asked for.
    View root = inflater.inflate(R.layout.user_chat_me_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChatMeEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so on any break id still holds the ID that
    // failed. When several views are absent, the order of these lookups decides which one is
    // reported.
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

      // The cast requires the layout's root to be a LinearLayout.
      return new UserChatMeEntryBinding((LinearLayout) rootView, container, pointer,
          profilePicLayout, time, userChatEntry);
    }
    // Reached only through a break. For example, if container is found but pointer is not, the
    // message carries the resource name of the pointer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
