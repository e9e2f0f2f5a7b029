/*
 * Binds the loyalty_streak_card layout, whose root is a MaterialCardView, exposing its week rows,
 * streak texts and icon as non-null fields. It is used alone through inflate, or by passing an
 * included view straight to bind, as LoyaltyMembershipActivityBinding.bind does. bind checks
 * seventeen child IDs in a fixed order and builds the binding only if all of them resolve.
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
 * All fields are final. rootView and membershipCard hold the same MaterialCardView, because bind
 * takes membershipCard from the root rather than from a lookup.
 */
public final class LoyaltyStreakCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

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
   * Each week index has an image field and a text field. bind finds all eight separately, so a
   * layout with fewer than four week rows fails to bind.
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

  /**
   * Only stores references. Each argument has already been checked by bind.
   */
  private LoyaltyStreakCardBinding(@NonNull MaterialCardView rootView,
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
  public static LoyaltyStreakCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only shapes the root's LayoutParams during inflation. Attaching happens
   * through addView, and only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static LoyaltyStreakCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_streak_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also called by LoyaltyMembershipActivityBinding.bind on the included streak card view, so any
   * exception thrown here surfaces from that method too.
   */
  @NonNull
  public static LoyaltyStreakCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {

      // The cast comes first, so a root that is not a MaterialCardView throws ClassCastException
      // before any child lookup, even when children are also missing.
      MaterialCardView membershipCard = (MaterialCardView) rootView;

      // From here each lookup assigns id before searching, so the shared error path below reports
      // exactly the first absent child.
      id = R.id.set1;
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

      // Week views are checked from week 1 to week 4, image before text. For example, if only
      // week_3_text is absent, weeks 1 and 2 and week_3_image pass, and the break leaves id at
      // R.id.week_3_text.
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

      // The root is cast again for the rootView parameter. That cast already succeeded for
      // membershipCard, so it cannot fail here.
      return new LoyaltyStreakCardBinding((MaterialCardView) rootView, membershipCard, set1, set2,
          set3, set4, streakBg, streakIcon, streakNote, streakTitle, streakWeeks, week1Image,
          week1Text, week2Image, week2Text, week3Image, week3Text, week4Image, week4Text);
    }
    // getResourceName turns the numeric id back into its resource name, so the message shows which
    // child is absent instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
