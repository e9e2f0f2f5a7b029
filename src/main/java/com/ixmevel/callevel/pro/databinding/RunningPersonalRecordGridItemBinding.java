/*
 * Binds one personal-record grid item: a badge ImageView, three TextViews, a SmallButton and the
 * ConstraintLayout root. The inflate overloads load running_personal_record_grid_item and pass its
 * root to bind. bind checks the children in a fixed order and exposes the root twice, through
 * getRoot and through runningPrGridItem. Binding fails with an exception naming the first missing
 * child.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SmallButton;

public final class RunningPersonalRecordGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView prBadgeIcon;

  @NonNull
  public final TextView prDate;

  @NonNull
  public final TextView prStatType;

  @NonNull
  public final TextView prStatValue;

  /**
   * This is the same object as rootView; it is exposed so that the item's own root id has a field.
   */
  @NonNull
  public final ConstraintLayout runningPrGridItem;

  @NonNull
  public final SmallButton trainCtaButton;

  private RunningPersonalRecordGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView prBadgeIcon, @NonNull TextView prDate, @NonNull TextView prStatType,
      @NonNull TextView prStatValue, @NonNull ConstraintLayout runningPrGridItem,
      @NonNull SmallButton trainCtaButton) {
    this.rootView = rootView;
    this.prBadgeIcon = prBadgeIcon;
    this.prDate = prDate;
    this.prStatType = prStatType;
    this.prStatValue = prStatValue;
    this.runningPrGridItem = runningPrGridItem;
    this.trainCtaButton = trainCtaButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RunningPersonalRecordGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RunningPersonalRecordGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, when requested, happens in the addView
    // call below.
    View root = inflater.inflate(R.layout.running_personal_record_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunningPersonalRecordGridItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block through a break keeps id at the failed lookup, which the exception
    // message then reports.
    missingId: {
      id = R.id.pr_badge_icon;
      ImageView prBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (prBadgeIcon == null) {
        break missingId;
      }

      id = R.id.pr_date;
      TextView prDate = ViewBindings.findChildViewById(rootView, id);
      if (prDate == null) {
        break missingId;
      }

      id = R.id.pr_stat_type;
      TextView prStatType = ViewBindings.findChildViewById(rootView, id);
      if (prStatType == null) {
        break missingId;
      }

      id = R.id.pr_stat_value;
      TextView prStatValue = ViewBindings.findChildViewById(rootView, id);
      if (prStatValue == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, because findChildViewById searches only below
      // the root and would not match the root's own id. A root that is not a ConstraintLayout
      // throws ClassCastException here, before the button is checked.
      ConstraintLayout runningPrGridItem = (ConstraintLayout) rootView;

      id = R.id.train_cta_button;
      SmallButton trainCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (trainCtaButton == null) {
        break missingId;
      }

      return new RunningPersonalRecordGridItemBinding((ConstraintLayout) rootView, prBadgeIcon,
          prDate, prStatType, prStatValue, runningPrGridItem, trainCtaButton);
    }
    // For example, a missing pr_date gives a message ending in id/pr_date, because id was left at
    // that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
