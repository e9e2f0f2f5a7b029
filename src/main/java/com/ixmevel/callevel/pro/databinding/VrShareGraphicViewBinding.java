/*
 * Binds the VR share graphic layout, giving callers typed access to nine child views under a
 * RelativeLayout root. inflate builds the tree and hands it to bind, which checks the children in
 * declaration order and throws on the first absent one, naming it. A returned binding therefore
 * has every field non-null. Its fields stay pointed at the view tree it was built from.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class VrShareGraphicViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SecondaryButton activitySaveButton;

  @NonNull
  public final PrimaryButton activityShareButton;

  @NonNull
  public final BaseTextView finishTitle;

  @NonNull
  public final CardView raceLogoCard;

  @NonNull
  public final ImageView raceLogoImv;

  @NonNull
  public final TripStatsView shareBottomStats;

  @NonNull
  public final RelativeLayout shareGraphicControlsContainer;

  @NonNull
  public final ConstraintLayout shareGraphicPreviewContainer;

  @NonNull
  public final Guideline shareTopGuideLine;

  private VrShareGraphicViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SecondaryButton activitySaveButton, @NonNull PrimaryButton activityShareButton,
      @NonNull BaseTextView finishTitle, @NonNull CardView raceLogoCard,
      @NonNull ImageView raceLogoImv, @NonNull TripStatsView shareBottomStats,
      @NonNull RelativeLayout shareGraphicControlsContainer,
      @NonNull ConstraintLayout shareGraphicPreviewContainer,
      @NonNull Guideline shareTopGuideLine) {
    this.rootView = rootView;
    this.activitySaveButton = activitySaveButton;
    this.activityShareButton = activityShareButton;
    this.finishTitle = finishTitle;
    this.raceLogoCard = raceLogoCard;
    this.raceLogoImv = raceLogoImv;
    this.shareBottomStats = shareBottomStats;
    this.shareGraphicControlsContainer = shareGraphicControlsContainer;
    this.shareGraphicPreviewContainer = shareGraphicPreviewContainer;
    this.shareTopGuideLine = shareTopGuideLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VrShareGraphicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VrShareGraphicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can create matching layout params; the view is attached
    // by addView below, which keeps root as the inflated RelativeLayout.
    View root = inflater.inflate(R.layout.vr_share_graphic_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VrShareGraphicViewBinding bind(@NonNull View rootView) {
    int id;
    // Check order decides which id is reported when several are missing; e.g. if both finishTitle
    // and raceLogoImv are absent, only finishTitle is named, because its check runs first and
    // breaks out of the block.
    missingId: {
      id = R.id.activity_save_button;
      SecondaryButton activitySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (activitySaveButton == null) {
        break missingId;
      }

      id = R.id.activity_share_button;
      PrimaryButton activityShareButton = ViewBindings.findChildViewById(rootView, id);
      if (activityShareButton == null) {
        break missingId;
      }

      id = R.id.finishTitle;
      BaseTextView finishTitle = ViewBindings.findChildViewById(rootView, id);
      if (finishTitle == null) {
        break missingId;
      }

      id = R.id.raceLogoCard;
      CardView raceLogoCard = ViewBindings.findChildViewById(rootView, id);
      if (raceLogoCard == null) {
        break missingId;
      }

      id = R.id.raceLogoImv;
      ImageView raceLogoImv = ViewBindings.findChildViewById(rootView, id);
      if (raceLogoImv == null) {
        break missingId;
      }

      id = R.id.share_bottom_stats;
      // TripStatsView is a type nested in TripStatsHeaderView; the lookup's generic result is cast
      // to this declared type on assignment, so a view of another class under this id fails here
      // with ClassCastException instead of at later use.
      TripStatsView shareBottomStats = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomStats == null) {
        break missingId;
      }

      id = R.id.share_graphic_controls_container;
      RelativeLayout shareGraphicControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareGraphicControlsContainer == null) {
        break missingId;
      }

      id = R.id.share_graphic_preview_container;
      ConstraintLayout shareGraphicPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareGraphicPreviewContainer == null) {
        break missingId;
      }

      id = R.id.share_topGuideLine;
      Guideline shareTopGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (shareTopGuideLine == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens last, so a root of another type throws
      // ClassCastException only after all nine lookups have passed.
      return new VrShareGraphicViewBinding((RelativeLayout) rootView, activitySaveButton,
          activityShareButton, finishTitle, raceLogoCard, raceLogoImv, shareBottomStats,
          shareGraphicControlsContainer, shareGraphicPreviewContainer, shareTopGuideLine);
    }
    // getResourceName turns the int id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id is not present in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
