/*
 * Collects the views of the coach "what to expect" card: six dividers, icon and label pairs for
 * activity, duration, pace and trophy, the coach card with its texts, and a guideline. bind walks
 * twenty-four ids in a fixed order and stops at the first one that returns null. Only after all
 * twenty-four lookups succeed does it pass every view to the private constructor. The constructor
 * keeps thirteen of them as public fields; the rest remain reachable only through the view tree.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class AudioCoachingPlanWhatToExpectCoachBinding {
  /**
   * The dividers are typed as plain View, so any view class at these ids satisfies the lookup and
   * no cast can fail for them.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  /**
   * The label and icon fields are typed as concrete widget classes, so bind casts each one; the
   * layout must declare matching view classes at those ids.
   */
  @NonNull
  public final TextView planActivityLabel;

  @NonNull
  public final ImageView planCoachIcon;

  @NonNull
  public final TextView planCoachIconSubtitle;

  @NonNull
  public final TextView planCoachIconTitle;

  @NonNull
  public final TextView planDurationLabel;

  @NonNull
  public final TextView planPaceLabel;

  @NonNull
  public final TextView planTrophyLabel;

  /**
   * The constructor is private and is called only from bind, after every argument has passed its
   * null check.
   */
  private AudioCoachingPlanWhatToExpectCoachBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull View divider6,
      @NonNull Guideline guideline, @NonNull ImageView planActivityIcon,
      @NonNull TextView planActivityLabel, @NonNull CardView planCoachCard,
      @NonNull ImageView planCoachIcon, @NonNull TextView planCoachIconSubtitle,
      @NonNull TextView planCoachIconTitle, @NonNull TextView planCoachDescription,
      @NonNull ImageView planCoachingIcon, @NonNull TextView planDurationLabel,
      @NonNull ImageView planDurationIcon, @NonNull TextView planDurationValue,
      @NonNull ImageView planPaceIcon, @NonNull TextView planPaceLabel,
      @NonNull ImageView planTrophyIcon, @NonNull TextView planTrophyLabel,
      @NonNull TextView planTrophyValue, @NonNull TextView planWorkoutPace) {
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.planActivityLabel = planActivityLabel;
    this.planCoachIcon = planCoachIcon;
    this.planCoachIconSubtitle = planCoachIconSubtitle;
    this.planCoachIconTitle = planCoachIconTitle;
    this.planDurationLabel = planDurationLabel;
    this.planPaceLabel = planPaceLabel;
    this.planTrophyLabel = planTrophyLabel;
  }

  @NonNull
  public static AudioCoachingPlanWhatToExpectCoachBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names when several views are absent.
      // For example, if both divider3 and the pace label are missing, the message names divider3's
      // id, because it is checked first.
      id = 2131428062;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131428063;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131428064;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = 2131428065;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = 2131428066;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = 2131428067;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = 2131428567;
      // Assigning to a concrete type casts the result, so a view of another class at this id
      // throws ClassCastException here instead of breaking to the missing-id error.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131428914;
      ImageView planActivityIcon = rootView.findViewById(id);
      if (planActivityIcon == null) {
        break missingId;
      }

      id = 2131428915;
      TextView planActivityLabel = rootView.findViewById(id);
      if (planActivityLabel == null) {
        break missingId;
      }

      id = 2131428918;
      // The coach card is checked before its inner icon and texts, so a layout that lacks the
      // whole card reports the card's id, not a child's.
      CardView planCoachCard = rootView.findViewById(id);
      if (planCoachCard == null) {
        break missingId;
      }

      id = 2131428919;
      ImageView planCoachIcon = rootView.findViewById(id);
      if (planCoachIcon == null) {
        break missingId;
      }

      id = 2131428920;
      TextView planCoachIconSubtitle = rootView.findViewById(id);
      if (planCoachIconSubtitle == null) {
        break missingId;
      }

      id = 2131428921;
      TextView planCoachIconTitle = rootView.findViewById(id);
      if (planCoachIconTitle == null) {
        break missingId;
      }

      id = 2131428922;
      TextView planCoachDescription = rootView.findViewById(id);
      if (planCoachDescription == null) {
        break missingId;
      }

      id = 2131428932;
      ImageView planCoachingIcon = rootView.findViewById(id);
      if (planCoachingIcon == null) {
        break missingId;
      }

      id = 2131428933;
      TextView planDurationLabel = rootView.findViewById(id);
      if (planDurationLabel == null) {
        break missingId;
      }

      id = 2131428934;
      ImageView planDurationIcon = rootView.findViewById(id);
      if (planDurationIcon == null) {
        break missingId;
      }

      id = 2131428935;
      TextView planDurationValue = rootView.findViewById(id);
      if (planDurationValue == null) {
        break missingId;
      }

      id = 2131428936;
      ImageView planPaceIcon = rootView.findViewById(id);
      if (planPaceIcon == null) {
        break missingId;
      }

      id = 2131428937;
      TextView planPaceLabel = rootView.findViewById(id);
      if (planPaceLabel == null) {
        break missingId;
      }

      id = 2131428940;
      ImageView planTrophyIcon = rootView.findViewById(id);
      if (planTrophyIcon == null) {
        break missingId;
      }

      id = 2131428941;
      TextView planTrophyLabel = rootView.findViewById(id);
      if (planTrophyLabel == null) {
        break missingId;
      }

      id = 2131428943;
      TextView planTrophyValue = rootView.findViewById(id);
      if (planTrophyValue == null) {
        break missingId;
      }

      id = 2131428944;
      TextView planWorkoutPace = rootView.findViewById(id);
      if (planWorkoutPace == null) {
        break missingId;
      }

      // Arguments are matched to the constructor by position. Many are TextViews or ImageViews, so
      // swapping two of them still compiles but silently wires a field to the wrong view. The root
      // must also be a ConstraintLayout for the cast to succeed.
      return new AudioCoachingPlanWhatToExpectCoachBinding((ConstraintLayout) rootView, divider1,
          divider2, divider3, divider4, divider5, divider6, guideline, planActivityIcon,
          planActivityLabel, planCoachCard, planCoachIcon, planCoachIconSubtitle, planCoachIconTitle,
          planCoachDescription, planCoachingIcon, planDurationLabel, planDurationIcon,
          planDurationValue, planPaceIcon, planPaceLabel, planTrophyIcon, planTrophyLabel,
          planTrophyValue, planWorkoutPace);
    }
    // getResourceName turns the failing integer id back into its resource name, so the exception
    // is readable without looking the number up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
