/*
 * Wraps the user_chat_you_entry layout, whose root is a ConstraintLayout, exposing six required
 * children as final fields. Inflating with or without a parent funnels into bind, which searches
 * the root for each child in a fixed order. It stops at the first one absent and reports it by
 * resource name in a NullPointerException. Otherwise it returns a binding whose getRoot hands back
 * the same root view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;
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
  public static UserChatYouEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root free-standing for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChatYouEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the layout params. The explicit addView below is the sole
    // way the root is attached, and it runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.user_chat_you_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChatYouEntryBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so a break leaves it pointing at the view that was not
    // found. Later children are never searched once one is missing.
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

      // The root must be a ConstraintLayout for this cast to hold.
      return new UserChatYouEntryBinding((ConstraintLayout) rootView, chatLayout, name,
          profilePicLayout, time, triangle, userChatEntry);
    }
    // Only a break reaches here. For example, with chatLayout and name present but
    // profilePicLayout absent, the message names the profilePicLayout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
