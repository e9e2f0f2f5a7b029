/*
 * Gives typed references to the views of the loyalty streak-lose card layout, so callers reach its
 * card, backgrounds, icon, title, note, rows and four week slots without looking them up again.
 * Both inflate methods end in bind, as can a caller with an already inflated root. bind finds
 * every child by id and passes them all to the private constructor. An instance holds only those
 * final references, and getRoot returns the card view itself.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, because the constructor is private; every field is non-null once
 * an instance exists, since bind throws before construction if any view is absent.
 */
public final class LoyaltyStreakLoseCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView: bind casts the root itself here instead of searching for a child with
   * this id.
   */
  @NonNull
  public final MaterialCardView membershipCard;

  @NonNull
  public final LinearLayout set1;

  @NonNull
  public final LinearLayout set2;

  @NonNull
  public final LinearLayout set3;

  @NonNull
  public final LinearLayout set4;

  @NonNull
  public final ConstraintLayout streakBg;

  @NonNull
  public final ImageView streakIcon;

  @NonNull
  public final TextView streakNote;

  @NonNull
  public final TextView streakTitle;

  @NonNull
  public final ConstraintLayout streakWeeks;

  /**
   * Each week slot pairs an image and a text that are looked up separately, so a slot with only
   * one of the two still makes bind fail.
   */
  @NonNull
  public final ImageView week1Image;

  @NonNull
  public final TextView week1Text;

  @NonNull
  public final ImageView week2Image;

  @NonNull
  public final TextView week2Text;

  @NonNull
  public final ImageView week3Image;

  @NonNull
  public final TextView week3Text;

  @NonNull
  public final ImageView week4Image;

  @NonNull
  public final TextView week4Text;

  private LoyaltyStreakLoseCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView membershipCard, @NonNull LinearLayout set1,
      @NonNull LinearLayout set2, @NonNull LinearLayout set3, @NonNull LinearLayout set4,
      @NonNull ConstraintLayout streakBg, @NonNull ImageView streakIcon,
      @NonNull TextView streakNote, @NonNull TextView streakTitle,
      @NonNull ConstraintLayout streakWeeks, @NonNull ImageView week1Image,
      @NonNull TextView week1Text, @NonNull ImageView week2Image, @NonNull TextView week2Text,
      @NonNull ImageView week3Image, @NonNull TextView week3Text, @NonNull ImageView week4Image,
      @NonNull TextView week4Text) {
    this.rootView = rootView;
    this.membershipCard = membershipCard;
    this.set1 = set1;
    this.set2 = set2;
    this.set3 = set3;
    this.set4 = set4;
    this.streakBg = streakBg;
    this.streakIcon = streakIcon;
    this.streakNote = streakNote;
    this.streakTitle = streakTitle;
    this.streakWeeks = streakWeeks;
    this.week1Image = week1Image;
    this.week1Text = week1Text;
    this.week2Image = week2Image;
    this.week2Text = week2Text;
    this.week3Image = week3Image;
    this.week3Text = week3Text;
    this.week4Image = week4Image;
    this.week4Text = week4Text;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyStreakLoseCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyStreakLoseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the explicit addView below, so the view handed to bind is the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.loyalty_streak_lose_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyStreakLoseCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a missing view breaks out to the throw after it, so the return inside is
    // reached only when every lookup succeeded and id then names no failure.
    missingId: {
      // The root must itself be a MaterialCardView; any other view type fails here with a
      // ClassCastException before any child lookup runs.
      MaterialCardView membershipCard = (MaterialCardView) rootView;
      id = R.id.set1;
      // findChildViewById searches the root's descendants for the id; the lookups run in a fixed
      // order, so if several views are missing only the first in this order is reported.
      LinearLayout set1 = ViewBindings.findChildViewById(rootView, id);
      if (set1 == null) {
        break missingId;
      }

      id = R.id.set2;
      LinearLayout set2 = ViewBindings.findChildViewById(rootView, id);
      if (set2 == null) {
        break missingId;
      }

      id = R.id.set3;
      LinearLayout set3 = ViewBindings.findChildViewById(rootView, id);
      if (set3 == null) {
        break missingId;
      }

      id = R.id.set4;
      LinearLayout set4 = ViewBindings.findChildViewById(rootView, id);
      if (set4 == null) {
        break missingId;
      }

      id = R.id.streak_bg;
      ConstraintLayout streakBg = ViewBindings.findChildViewById(rootView, id);
      if (streakBg == null) {
        break missingId;
      }

      id = R.id.streak_icon;
      ImageView streakIcon = ViewBindings.findChildViewById(rootView, id);
      if (streakIcon == null) {
        break missingId;
      }

      id = R.id.streak_note;
      TextView streakNote = ViewBindings.findChildViewById(rootView, id);
      if (streakNote == null) {
        break missingId;
      }

      id = R.id.streak_title;
      TextView streakTitle = ViewBindings.findChildViewById(rootView, id);
      if (streakTitle == null) {
        break missingId;
      }

      id = R.id.streak_weeks;
      ConstraintLayout streakWeeks = ViewBindings.findChildViewById(rootView, id);
      if (streakWeeks == null) {
        break missingId;
      }

      id = R.id.week_1_image;
      ImageView week1Image = ViewBindings.findChildViewById(rootView, id);
      if (week1Image == null) {
        break missingId;
      }

      id = R.id.week_1_text;
      TextView week1Text = ViewBindings.findChildViewById(rootView, id);
      if (week1Text == null) {
        break missingId;
      }

      id = R.id.week_2_image;
      ImageView week2Image = ViewBindings.findChildViewById(rootView, id);
      if (week2Image == null) {
        break missingId;
      }

      id = R.id.week_2_text;
      TextView week2Text = ViewBindings.findChildViewById(rootView, id);
      if (week2Text == null) {
        break missingId;
      }

      id = R.id.week_3_image;
      ImageView week3Image = ViewBindings.findChildViewById(rootView, id);
      if (week3Image == null) {
        break missingId;
      }

      id = R.id.week_3_text;
      TextView week3Text = ViewBindings.findChildViewById(rootView, id);
      if (week3Text == null) {
        break missingId;
      }

      id = R.id.week_4_image;
      ImageView week4Image = ViewBindings.findChildViewById(rootView, id);
      if (week4Image == null) {
        break missingId;
      }

      id = R.id.week_4_text;
      TextView week4Text = ViewBindings.findChildViewById(rootView, id);
      if (week4Text == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and membershipCard end up the same
      // instance.
      return new LoyaltyStreakLoseCardBinding((MaterialCardView) rootView, membershipCard, set1,
          set2, set3, set4, streakBg, streakIcon, streakNote, streakTitle, streakWeeks, week1Image,
          week1Text, week2Image, week2Text, week3Image, week3Text, week4Image, week4Text);
    }
    // Turns the id that ended the block into its full resource name, in package:type/entry form,
    // so a missing note would be reported with a name ending in id/streak_note.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view reaches the caller as this NullPointerException, never
    // as a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
