/*
 * Binds the completed-achievement card: a CardView root with an achievement icon, a title, a
 * subtitle and a ShimmerFrameLayout container. Callers inflate with or without a parent and
 * optionally attach the card, and bind then resolves the four children by ID in a fixed order. The
 * first child that is not found stops binding, and its resource name goes into the thrown
 * NullPointerException. The root is cast to CardView only after all four children are found.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixmevel.callevel.pro.R;


public final class CompletedAchievementCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView achievementIcon;

  @NonNull
  public final TextView achievementSubtitle;

  @NonNull
  public final TextView achievementTitle;

  /**
   * Typed as the shimmer library's ShimmerFrameLayout, so the shimmer effect is controlled through
   * this reference.
   */
  @NonNull
  public final ShimmerFrameLayout iconContainer;

  private CompletedAchievementCellBinding(@NonNull CardView rootView,
      @NonNull ImageView achievementIcon, @NonNull TextView achievementSubtitle,
      @NonNull TextView achievementTitle, @NonNull ShimmerFrameLayout iconContainer) {
    this.rootView = rootView;
    this.achievementIcon = achievementIcon;
    this.achievementSubtitle = achievementSubtitle;
    this.achievementTitle = achievementTitle;
    this.iconContainer = iconContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompletedAchievementCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompletedAchievementCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, when given, serves the inflater without adding the card to
    // it.
    View root = inflater.inflate(R.layout.completed_achievement_cell, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompletedAchievementCellBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, subtitle, title, then container. If both the title and the subtitle were
    // missing, only the subtitle would be reported, because it is checked first.
    missingId: {
      id = R.id.achievement_icon;
      ImageView achievementIcon = ViewBindings.findChildViewById(rootView, R.id.achievement_icon);
      if (achievementIcon == null) {
        break missingId;
      }

      id = R.id.achievement_subtitle;
      TextView achievementSubtitle = ViewBindings.findChildViewById(rootView,
          R.id.achievement_subtitle);
      if (achievementSubtitle == null) {
        break missingId;
      }

      id = R.id.achievement_title;
      TextView achievementTitle = ViewBindings.findChildViewById(rootView, R.id.achievement_title);
      if (achievementTitle == null) {
        break missingId;
      }

      id = R.id.icon_container;
      ShimmerFrameLayout iconContainer = ViewBindings.findChildViewById(rootView,
          R.id.icon_container);
      if (iconContainer == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after all four lookups have
      // passed.
      return new CompletedAchievementCellBinding((CardView) rootView, achievementIcon,
          achievementSubtitle, achievementTitle, iconContainer);
    }
    // The numeric ID is resolved to its full resource name, so the message ends in an entry such
    // as id/icon_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
