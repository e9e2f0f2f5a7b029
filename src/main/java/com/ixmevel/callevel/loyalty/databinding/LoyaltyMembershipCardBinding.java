/*
 * Binds the loyalty membership card layout, whose root view is itself the membership card, to
 * typed fields for its username text, logo image and tag. Both inflate overloads inflate the
 * layout detached and then call bind. bind looks up each required child by id and returns a
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.PrimaryTag;
import com.google.android.material.card.MaterialCardView;

public final class LoyaltyMembershipCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView cardUsername;

  @NonNull
  public final MaterialCardView membershipCard;

  @NonNull
  public final ImageView oneAsicsLogo;

  @NonNull
  public final PrimaryTag tag;

  /**
   * Only bind calls this, after every required view has been found, so no field is ever null.
   */
  private LoyaltyMembershipCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView cardUsername, @NonNull MaterialCardView membershipCard,
      @NonNull ImageView oneAsicsLogo, @NonNull PrimaryTag tag) {
    this.rootView = rootView;
    this.cardUsername = cardUsername;
    this.membershipCard = membershipCard;
    this.oneAsicsLogo = oneAsicsLogo;
    this.tag = tag;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyMembershipCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a
    // layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyMembershipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then added by hand, so that bind sees the same
    // root either way; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.loyalty_membership_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyMembershipCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any break leaves this block with id still holding the lookup that failed, which the code
    // after the block reports.
    missingId: {
      id = R.id.card_username;
      TextView cardUsername = ViewBindings.findChildViewById(rootView, id);
      if (cardUsername == null) {
        break missingId;
      }

      // No lookup is needed because the root is the card itself, so this view can never be
      // reported missing; a root that is not a MaterialCardView fails here with a
      // ClassCastException.
      MaterialCardView membershipCard = (MaterialCardView) rootView;

      id = R.id.one_asics_logo;
      ImageView oneAsicsLogo = ViewBindings.findChildViewById(rootView, id);
      if (oneAsicsLogo == null) {
        break missingId;
      }

      id = R.id.tag;
      PrimaryTag tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new LoyaltyMembershipCardBinding((MaterialCardView) rootView, cardUsername,
          membershipCard, oneAsicsLogo, tag);
    }
    // Turns the numeric id into its resource name, so the message names the view, for example
    // "...:id/tag" when the tag lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
