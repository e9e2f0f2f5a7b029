/*
 * Gives typed access to the six required child views of the running_group_leaderboard_card_item
 * layout, whose root is a CardView. Only the three-argument inflate exists, so callers always
 * supply a parent and an attach flag. inflate builds the card and passes it to bind, which looks
 * up each child by ID in order. It creates the binding only when every child is found, and
 * otherwise throws with the first missing view's resource name.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryTag;
import com.ixmevel.callevel.ui.progress.ProgressCell;

public final class RunningGroupLeaderboardCardItemBinding implements ViewBinding {
  /**
   * Typed as CardView so getRoot returns the card directly. This holds only because bind casts the
   * root to CardView.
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

  private RunningGroupLeaderboardCardItemBinding(@NonNull CardView rootView,
      @NonNull ImageView iconGroup, @NonNull TextView membersCount, @NonNull ImageView photo,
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
  public static RunningGroupLeaderboardCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and attachToRoot stays false.
    // When attachToParent is true, the card is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.running_group_leaderboard_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunningGroupLeaderboardCardItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed, and the views after it are not searched. If
    // progress_cell is missing, icon_group, members_count and photo resolve, then the block exits
    // with id equal to R.id.progress_cell.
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

      // Reached only when all six children were found. It throws ClassCastException if the root is
      // not a CardView.
      return new RunningGroupLeaderboardCardItemBinding((CardView) rootView, iconGroup, membersCount,
          photo, progressCell, tag, viewLeaderboardText);
    }
    // The numeric ID is converted to its package:type/entry name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
