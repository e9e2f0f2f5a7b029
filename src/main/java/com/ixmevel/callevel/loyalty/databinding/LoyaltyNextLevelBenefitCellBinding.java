/*
 * Binds the loyalty next-level benefit cell layout to typed fields for its end icon and its note,
 * subtitle and title texts. Both inflate overloads inflate the layout detached and then call bind.
 * bind looks up the four children by id in a fixed order and throws a NullPointerException naming
 * the first one that is missing.
 */
package com.ixmevel.callevel.loyalty.databinding;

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

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyNextLevelBenefitCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvEndIcon;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after all four children were found, so no field is ever null.
   */
  private LoyaltyNextLevelBenefitCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvEndIcon, @NonNull TextView note, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imvEndIcon = imvEndIcon;
    this.note = note;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyNextLevelBenefitCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout parameters come from the layout alone and the caller must
    // attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyNextLevelBenefitCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps one path into bind; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.loyalty_next_level_benefit_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyNextLevelBenefitCellBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order icon, note, subtitle, title; if several are missing, only the first
    // of them is named in the error.
    missingId: {
      id = R.id.imvEndIcon;
      ImageView imvEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvEndIcon == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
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

      // The root must be a ConstraintLayout, otherwise this cast throws even when all four
      // children exist.
      return new LoyaltyNextLevelBenefitCellBinding((ConstraintLayout) rootView, imvEndIcon, note,
          subtitle, title);
    }
    // Gives the error a readable name such as "...:id/note" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
