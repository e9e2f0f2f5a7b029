/*
 * Turns a molecule_detailed_achievement_badge_untitled view tree into a binding. Both inflate
 * overloads hand the new root to bind. bind either returns a binding with all four children set or
 * throws a NullPointerException, so callers never see a partly filled binding.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

/**
 * Typed references to the molecule_detailed_achievement_badge_untitled views: the badge icon, its
 * progress bar, title and subtitle, under a ConstraintLayout root.
 */
public final class MoleculeDetailedAchievementBadgeUntitledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private MoleculeDetailedAchievementBadgeUntitledBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon,
      @NonNull ProgressBar progress,
      @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoleculeDetailedAchievementBadgeUntitledBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied, so the caller sets them when
    // adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoleculeDetailedAchievementBadgeUntitledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build the layout params; the addView
    // below then attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.molecule_detailed_achievement_badge_untitled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoleculeDetailedAchievementBadgeUntitledBinding bind(@NonNull View rootView) {
    // Declared outside the block so that its last value, the id that failed, is still in scope for
    // the error message.
    int id;
    // Lookups run in field order. The first missing view ends the block, and its ID is reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      // Example: when icon is found but progress is not, the break leaves id at R.id.progress, and
      // subtitle and title are never searched.
      if (progress == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and a child of the wrong type already fails
      // with a ClassCastException where its lookup result is assigned.
      return new MoleculeDetailedAchievementBadgeUntitledBinding((ConstraintLayout) rootView, icon, progress, subtitle, title);
    }
    // getResourceName gives the full package:type/entry name of the failing id, which the
    // exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
