/*
 * Binds a LinearLayout whose one required child is the chat_event text view. inflate builds the
 * tree and hands its root to bind. bind resolves that single child by id and throws with
 * chat_event's resource name if it is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ChallengeChatEventLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView chatEvent;

  private ChallengeChatEventLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView chatEvent) {
    this.rootView = rootView;
    this.chatEvent = chatEvent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeChatEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; the inflated root, not the parent, is what gets
    // bound.
    View root = inflater.inflate(R.layout.challenge_chat_event_layout, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeChatEventLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chat_event;
      BaseTextView chatEvent = ViewBindings.findChildViewById(rootView, id);
      if (chatEvent == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException is raised.
      return new ChallengeChatEventLayoutBinding((LinearLayout) rootView, chatEvent);
    }
    // id can only be R.id.chat_event here, the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
