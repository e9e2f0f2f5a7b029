/*
 * Binds the share_graphic_view layout: a RelativeLayout root with save and share buttons, a
 * trip-stats view, two resizable text views, a guideline, and preview and controls containers.
 * inflate produces the root, attaches it only on request and delegates to bind. bind resolves the
 * eight children one after another, setting id before each lookup so the shared error path can
 * name the one that is absent. All eight must be present before the constructor runs.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.ResizeTextView;
import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ShareGraphicViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SecondaryButton activitySaveButton;

  @NonNull
  public final PrimaryButton activityShareButton;

  @NonNull
  public final TripStatsView shareBottomStats;

  @NonNull
  public final ResizeTextView shareCenterLabel;

  @NonNull
  public final ResizeTextView shareCenterUnit;

  @NonNull
  public final RelativeLayout shareGraphicControlsContainer;

  @NonNull
  public final ConstraintLayout shareGraphicPreviewContainer;

  /**
   * A Guideline is a view in the hierarchy, so it is found by id like any other child.
   */
  @NonNull
  public final Guideline shareTopGuideLine;

  /**
   * Private, so instances come only from bind, which passes the constructor only non-null
   * children.
   */
  private ShareGraphicViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SecondaryButton activitySaveButton,
      @NonNull PrimaryButton activityShareButton, @NonNull TripStatsView shareBottomStats,
      @NonNull ResizeTextView shareCenterLabel, @NonNull ResizeTextView shareCenterUnit,
      @NonNull RelativeLayout shareGraphicControlsContainer,
      @NonNull ConstraintLayout shareGraphicPreviewContainer, @NonNull Guideline shareTopGuideLine) {
    this.rootView = rootView;
    this.activitySaveButton = activitySaveButton;
    this.activityShareButton = activityShareButton;
    this.shareBottomStats = shareBottomStats;
    this.shareCenterLabel = shareCenterLabel;
    this.shareCenterUnit = shareCenterUnit;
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
  public static ShareGraphicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareGraphicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. attachToRoot false makes inflate return
    // the layout's own root, which is the view bind expects, never the parent.
    View root = inflater.inflate(R.layout.share_graphic_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareGraphicViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Example: on a layout lacking share_center_unit, the first four lookups succeed. id is then
      // set to R.id.share_center_unit, the lookup returns null and control jumps past the return.
      // The message names share_center_unit, and the remaining three ids are never searched.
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

      id = R.id.share_bottom_stats;
      TripStatsView shareBottomStats = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomStats == null) {
        break missingId;
      }

      id = R.id.share_center_label;
      ResizeTextView shareCenterLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareCenterLabel == null) {
        break missingId;
      }

      id = R.id.share_center_unit;
      ResizeTextView shareCenterUnit = ViewBindings.findChildViewById(rootView, id);
      if (shareCenterUnit == null) {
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

      // The cast requires the inflated root to be a RelativeLayout. The children found above are
      // stored as typed references, so callers need no further findViewById.
      return new ShareGraphicViewBinding((RelativeLayout) rootView, activitySaveButton,
          activityShareButton, shareBottomStats, shareCenterLabel, shareCenterUnit,
          shareGraphicControlsContainer, shareGraphicPreviewContainer, shareTopGuideLine);
    }
    // Only a break out of the labeled block reaches this line, since the block's last statement
    // returns; id then still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
