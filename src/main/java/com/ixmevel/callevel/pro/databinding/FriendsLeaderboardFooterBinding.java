/*
 * Binds the friends leaderboard footer, R.layout.friends_leaderboard_footer: a ConstraintLayout
 * root with two AppCompatImageViews and two BaseTextViews. inflate hands the root to bind. bind
 * checks the four children in a fixed order and throws, naming the first one missing, before any
 * binding exists. A caller that receives a binding can therefore rely on all four fields being
 * non-null.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FriendsLeaderboardFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addImage;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView title;

  private FriendsLeaderboardFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addImage, @NonNull AppCompatImageView closeButton,
      @NonNull BaseTextView subtitle, @NonNull BaseTextView title) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.closeButton = closeButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsLeaderboardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the footer's own root, which keeps bind working whether
    // or not it is later added to parent.
    View root = inflater.inflate(R.layout.friends_leaderboard_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsLeaderboardFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order is addImage, closeButton, subtitle, title. If closeButton and title are both
      // missing, the break happens at closeButton and the message names only that id.
      id = R.id.addImage;
      AppCompatImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The title is checked last, so its absence is reported only when the other three views are
      // present.
      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout follows all four successful lookups and throws
      // ClassCastException for a root of another type.
      return new FriendsLeaderboardFooterBinding((ConstraintLayout) rootView, addImage, closeButton,
          subtitle, title);
    }
    // getResourceName maps the id held at the break to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
