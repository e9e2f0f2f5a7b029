/*
 * Gives typed access to a chat event row: a LinearLayout root holding one BaseTextView. Both
 * inflate overloads inflate the layout detached and hand the root to bind. bind either finds the
 * text view or throws an exception naming the missing id.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;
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
  public static ChallengeChatEventLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeChatEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still provides layout params.
    // addView then attaches the view only on request, so true with a null parent throws.
    View root = inflater.inflate(R.layout.challenge_chat_event_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeChatEventLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block leaves id holding chat_event, which the code after it turns into
    // a resource name for the error message.
    missingId: {
      id = R.id.chat_event;
      BaseTextView chatEvent = ViewBindings.findChildViewById(rootView, id);
      if (chatEvent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new ChallengeChatEventLayoutBinding((LinearLayout) rootView, chatEvent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
