/*
 * Provides typed access to a featured item layout: a name, a tag line, a go badge image and an
 * included photo banner that is bound through its own class. inflate creates the layout detached
 * and then runs bind. bind checks four ids in order and throws NullPointerException naming the
 * first one it cannot find. The root must be a ConstraintLayout for the final cast to succeed.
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

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingFeaturedItemWithStyleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acMainFeaturedName;

  @NonNull
  public final AudioCoachingPlanPhotosLayoutBinding acMainFeaturedPhotoBanner;

  @NonNull
  public final TextView acMainFeaturedTagLine;

  @NonNull
  public final ImageView acMainPlanItemGoBadge;

  private AudioCoachingFeaturedItemWithStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acMainFeaturedName,
      @NonNull AudioCoachingPlanPhotosLayoutBinding acMainFeaturedPhotoBanner,
      @NonNull TextView acMainFeaturedTagLine, @NonNull ImageView acMainPlanItemGoBadge) {
    this.rootView = rootView;
    this.acMainFeaturedName = acMainFeaturedName;
    this.acMainFeaturedPhotoBanner = acMainFeaturedPhotoBanner;
    this.acMainFeaturedTagLine = acMainFeaturedTagLine;
    this.acMainPlanItemGoBadge = acMainPlanItemGoBadge;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingFeaturedItemWithStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent; a given parent still sets the
    // layout params. The root is attached by hand when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.audio_coaching_featured_item_with_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCoachingFeaturedItemWithStyleBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out leaves the id that failed for the message
    // built after the block.
    missingId: {
      id = R.id.ac_main_featured_name;
      TextView acMainFeaturedName = rootView.findViewById(id);
      if (acMainFeaturedName == null) {
        break missingId;
      }

      id = R.id.ac_main_featured_photo_banner;
      View acMainFeaturedPhotoBanner = rootView.findViewById(id);
      if (acMainFeaturedPhotoBanner == null) {
        break missingId;
      }
      // The banner is bound as soon as it is found, so a missing view inside it throws from that
      // nested bind before the tag line and badge are checked.
      AudioCoachingPlanPhotosLayoutBinding binding_acMainFeaturedPhotoBanner = AudioCoachingPlanPhotosLayoutBinding.bind(acMainFeaturedPhotoBanner);

      id = R.id.ac_main_featured_tag_line;
      TextView acMainFeaturedTagLine = rootView.findViewById(id);
      if (acMainFeaturedTagLine == null) {
        break missingId;
      }

      id = R.id.ac_main_plan_item_go_badge;
      ImageView acMainPlanItemGoBadge = rootView.findViewById(id);
      if (acMainPlanItemGoBadge == null) {
        break missingId;
      }

      return new AudioCoachingFeaturedItemWithStyleBinding((ConstraintLayout) rootView,
          acMainFeaturedName, binding_acMainFeaturedPhotoBanner, acMainFeaturedTagLine,
          acMainPlanItemGoBadge);
    }
    // Example: if only ac_main_plan_item_go_badge is absent, three checks pass and the message
    // ends with its resource name, such as <package>:id/ac_main_plan_item_go_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
