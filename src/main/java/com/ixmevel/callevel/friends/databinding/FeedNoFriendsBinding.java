/*
 * Binds the feed_no_friends layout, whose ScrollView root holds a PrimaryButton, a CardView and an
 * ActionCell. inflate creates the layout and calls bind. bind fetches the three children by id in
 * order and throws a NullPointerException naming the first missing one. The root is exposed twice,
 * through getRoot() and through the feedNoFriends field, and both are the same object.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FeedNoFriendsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton addFriendsButton;

  @NonNull
  public final CardView feedImageCard;

  /**
   * Not looked up: bind fills it with the root view itself, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final ScrollView feedNoFriends;

  @NonNull
  public final ActionCell feedText;

  /**
   * Private, so the only instances are those bind builds after its checks pass.
   */
  private FeedNoFriendsBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton addFriendsButton, @NonNull CardView feedImageCard,
      @NonNull ScrollView feedNoFriends, @NonNull ActionCell feedText) {
    this.rootView = rootView;
    this.addFriendsButton = addFriendsButton;
    this.feedImageCard = feedImageCard;
    this.feedNoFriends = feedNoFriends;
    this.feedText = feedText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedNoFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNoFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens separately below, so the
    // returned root is the layout's own.
    View root = inflater.inflate(R.layout.feed_no_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedNoFriendsBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the return and reaches the throw at the end.
    missingId: {
      id = R.id.addFriendsButton;
      PrimaryButton addFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (addFriendsButton == null) {
        break missingId;
      }

      id = R.id.feedImageCard;
      CardView feedImageCard = ViewBindings.findChildViewById(rootView, id);
      if (feedImageCard == null) {
        break missingId;
      }

      // No lookup and no null check are needed, since the root is this view, but the cast requires
      // the root to be a ScrollView.
      ScrollView feedNoFriends = (ScrollView) rootView;

      id = R.id.feedText;
      ActionCell feedText = ViewBindings.findChildViewById(rootView, id);
      if (feedText == null) {
        break missingId;
      }

      return new FeedNoFriendsBinding((ScrollView) rootView, addFriendsButton, feedImageCard,
          feedNoFriends, feedText);
    }
    // id still holds the id whose lookup returned null, for example R.id.feedText when the first
    // two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
