/*
 * Holds references to the six child views of the rg_leaderboard_card_item layout, which has a
 * CardView root. The children include a ProgressCell, a PrimaryTag, two ImageViews and two
 * TextViews. Both inflate overloads end in bind, which resolves the IDs in declaration order. bind
 * returns a binding only when every child is found and otherwise throws a NullPointerException
 * with the missing resource name. getRoot returns the same CardView that bind cast, typed as
 * CardView.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.PrimaryTag;
import com.ixmevel.callevel.ui.progress.ProgressCell;

public final class RgLeaderboardCardItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; set once by the constructor from the view
   * passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView iconGroup;

  @NonNull
  public final TextView membersCount;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ProgressCell progressCell;

  @NonNull
  public final PrimaryTag tag;

  @NonNull
  public final TextView viewLeaderboardText;

  private RgLeaderboardCardItemBinding(@NonNull CardView rootView, @NonNull ImageView iconGroup,
      @NonNull TextView membersCount, @NonNull ImageView photo,
      @NonNull ProgressCell progressCell, @NonNull PrimaryTag tag,
      @NonNull TextView viewLeaderboardText) {
    this.rootView = rootView;
    this.iconGroup = iconGroup;
    this.membersCount = membersCount;
    this.photo = photo;
    this.progressCell = progressCell;
    this.tag = tag;
    this.viewLeaderboardText = viewLeaderboardText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RgLeaderboardCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached card with no parent LayoutParams, which suits callers that add it to
    // a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgLeaderboardCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching lets the card's layout_ attributes resolve against
    // that parent while still returning the card root. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.rg_leaderboard_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgLeaderboardCardItemBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips all later lookups. For example, if icon_group and members_count are found
    // but photo is missing, id stays R.id.photo, and progress_cell, tag and view_leaderboard_text
    // are never looked up.
    missingId: {
      id = R.id.icon_group;
      ImageView iconGroup = ViewBindings.findChildViewById(rootView, id);
      if (iconGroup == null) {
        break missingId;
      }

      id = R.id.members_count;
      TextView membersCount = ViewBindings.findChildViewById(rootView, id);
      if (membersCount == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.progress_cell;
      ProgressCell progressCell = ViewBindings.findChildViewById(rootView, id);
      if (progressCell == null) {
        break missingId;
      }

      id = R.id.tag;
      PrimaryTag tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.view_leaderboard_text;
      TextView viewLeaderboardText = ViewBindings.findChildViewById(rootView, id);
      if (viewLeaderboardText == null) {
        break missingId;
      }

      // All six children are non-null at this point; the cast fails with ClassCastException if the
      // root is not a CardView.
      return new RgLeaderboardCardItemBinding((CardView) rootView, iconGroup, membersCount, photo,
          progressCell, tag, viewLeaderboardText);
    }
    // Reached only through a break; getResourceName turns the stored int ID into the name shown in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
