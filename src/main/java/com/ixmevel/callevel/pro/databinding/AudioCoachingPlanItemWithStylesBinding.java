/*
 * Binds a plan list item: a card, difficulty and name text, a go badge image and an included photo
 * banner handled by its own binding. inflate creates the layout without attaching it and passes
 * the root to bind. bind checks five ids in order and throws on the first one that is missing.
 * Callers reach the whole item through getRoot, and the root must be a ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingPlanItemWithStylesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acMainPlanItemDifficulty;

  @NonNull
  public final ImageView acMainPlanItemGoBadge;

  @NonNull
  public final TextView acMainPlanItemName;

  @NonNull
  public final AudioCoachingPlanPhotosLayoutBinding acMainPlanPhotoBanner;

  private AudioCoachingPlanItemWithStylesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView acMainPlanItemCard, @NonNull TextView acMainPlanItemDifficulty,
      @NonNull ImageView acMainPlanItemGoBadge, @NonNull TextView acMainPlanItemName,
      @NonNull AudioCoachingPlanPhotosLayoutBinding acMainPlanPhotoBanner) {
    this.rootView = rootView;
    this.acMainPlanItemDifficulty = acMainPlanItemDifficulty;
    this.acMainPlanItemGoBadge = acMainPlanItemGoBadge;
    this.acMainPlanItemName = acMainPlanItemName;
    this.acMainPlanPhotoBanner = acMainPlanPhotoBanner;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingPlanItemWithStylesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the item's own root; the parent, if given, supplies layout params
    // only. With true the root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.audio_coaching_plan_item_with_styles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCoachingPlanItemWithStylesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card, difficulty, go badge, name, banner; id is set before each one, so a break
    // leaves the missing id.
    missingId: {
      id = R.id.ac_main_plan_item_card;
      CardView acMainPlanItemCard = rootView.findViewById(id);
      if (acMainPlanItemCard == null) {
        break missingId;
      }

      id = R.id.ac_main_plan_item_difficulty;
      TextView acMainPlanItemDifficulty = rootView.findViewById(id);
      if (acMainPlanItemDifficulty == null) {
        break missingId;
      }

      id = R.id.ac_main_plan_item_go_badge;
      ImageView acMainPlanItemGoBadge = rootView.findViewById(id);
      if (acMainPlanItemGoBadge == null) {
        break missingId;
      }

      id = R.id.ac_main_plan_item_name;
      TextView acMainPlanItemName = rootView.findViewById(id);
      if (acMainPlanItemName == null) {
        break missingId;
      }

      id = R.id.ac_main_plan_photo_banner;
      View acMainPlanPhotoBanner = rootView.findViewById(id);
      if (acMainPlanPhotoBanner == null) {
        break missingId;
      }
      // The banner is bound last, after all direct children are found; a missing view inside it
      // makes the nested bind throw with that view's id.
      AudioCoachingPlanPhotosLayoutBinding binding_acMainPlanPhotoBanner = AudioCoachingPlanPhotosLayoutBinding.bind(acMainPlanPhotoBanner);

      // Casting the root to ConstraintLayout throws ClassCastException when the item root is
      // another view type.
      return new AudioCoachingPlanItemWithStylesBinding((ConstraintLayout) rootView,
          acMainPlanItemCard, acMainPlanItemDifficulty, acMainPlanItemGoBadge, acMainPlanItemName,
          binding_acMainPlanPhotoBanner);
    }
    // Example: without ac_main_plan_item_name, three checks pass, the fourth breaks, and the
    // message reads "Missing required view with ID: <package>:id/ac_main_plan_item_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
