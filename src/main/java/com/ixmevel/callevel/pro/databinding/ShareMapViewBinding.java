/*
 * Binds the share_map_view layout: a RelativeLayout root with save and share buttons, a Google
 * Maps MapView, a loading view with its progress bar, a header container, a trip-stats view,
 * controls and preview containers and a logo image. Both inflate overloads yield a detached root,
 * attach it only on request and pass it to bind. bind looks up the ten children in a fixed order
 * and builds the binding only once all are found. Any missing child stops binding with a
 * NullPointerException naming it, so callers never see a partly bound instance.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.google.android.gms.maps.MapView;

public final class ShareMapViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SecondaryButton activitySaveButton;

  @NonNull
  public final PrimaryButton activityShareButton;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final LinearLayout loadingView;

  /**
   * Only the reference is held here; this binding makes no lifecycle calls on the MapView.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final LinearLayout mapHeaderContainer;

  @NonNull
  public final TripStatsView shareBottomStats;

  @NonNull
  public final RelativeLayout shareMapControlsContainer;

  @NonNull
  public final ConstraintLayout shareMapPreviewContainer;

  @NonNull
  public final ImageView shareRkLogo;

  /**
   * Private, so instances exist only through bind, which passes the root plus ten non-null
   * children.
   */
  private ShareMapViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SecondaryButton activitySaveButton,
      @NonNull PrimaryButton activityShareButton, @NonNull ProgressBar loadingAnimation,
      @NonNull LinearLayout loadingView, @NonNull MapView map,
      @NonNull LinearLayout mapHeaderContainer, @NonNull TripStatsView shareBottomStats,
      @NonNull RelativeLayout shareMapControlsContainer,
      @NonNull ConstraintLayout shareMapPreviewContainer, @NonNull ImageView shareRkLogo) {
    this.rootView = rootView;
    this.activitySaveButton = activitySaveButton;
    this.activityShareButton = activityShareButton;
    this.loadingAnimation = loadingAnimation;
    this.loadingView = loadingView;
    this.map = map;
    this.mapHeaderContainer = mapHeaderContainer;
    this.shareBottomStats = shareBottomStats;
    this.shareMapControlsContainer = shareMapControlsContainer;
    this.shareMapPreviewContainer = shareMapPreviewContainer;
    this.shareRkLogo = shareRkLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach: the root comes back detached, without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only. attachToRoot false makes inflate return the
    // layout's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.share_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareMapViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookup order matters for error reporting. A layout missing both map and share_rk_logo
      // reports map, because the break at the map lookup skips the rest.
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

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_header_container;
      LinearLayout mapHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapHeaderContainer == null) {
        break missingId;
      }

      id = R.id.share_bottom_stats;
      TripStatsView shareBottomStats = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomStats == null) {
        break missingId;
      }

      id = R.id.share_map_controls_container;
      RelativeLayout shareMapControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareMapControlsContainer == null) {
        break missingId;
      }

      id = R.id.share_map_preview_container;
      ConstraintLayout shareMapPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareMapPreviewContainer == null) {
        break missingId;
      }

      id = R.id.share_rk_logo;
      ImageView shareRkLogo = ViewBindings.findChildViewById(rootView, id);
      if (shareRkLogo == null) {
        break missingId;
      }

      // The RelativeLayout cast succeeds only if the layout root has that type; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ShareMapViewBinding((RelativeLayout) rootView, activitySaveButton,
          activityShareButton, loadingAnimation, loadingView, map, mapHeaderContainer,
          shareBottomStats, shareMapControlsContainer, shareMapPreviewContainer, shareRkLogo);
    }
    // Reached only through a break, since the block ends with a return; id then holds the id
    // assigned just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
