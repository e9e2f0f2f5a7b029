/*
 * Binds the share_overlay_virtual_race layout, rooted in a RelativeLayout, to typed fields for its
 * image views, card, stats view and an included finish banner. The inflate overloads build the
 * tree and delegate to bind, which checks five ids in a fixed order and constructs the binding
 * only after all of them are found. SharePhotoViewBinding binds two separate copies of this
 * layout, one for camera and one for photo.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.pro.R;

public final class ShareOverlayVirtualRaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView raceLogoCard;

  @NonNull
  public final AppCompatImageView rkLogo;

  @NonNull
  public final TripStatsView statsView;

  /**
   * Wraps the included banner in its own binding, so the banner's children are reached through
   * this field rather than through fields on this class.
   */
  @NonNull
  public final VrFinishBannerBinding vrFinishBanner;

  @NonNull
  public final AppCompatImageView vrLogo;

  private ShareOverlayVirtualRaceBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView raceLogoCard, @NonNull AppCompatImageView rkLogo,
      @NonNull TripStatsView statsView, @NonNull VrFinishBannerBinding vrFinishBanner,
      @NonNull AppCompatImageView vrLogo) {
    this.rootView = rootView;
    this.raceLogoCard = raceLogoCard;
    this.rkLogo = rkLogo;
    this.statsView = statsView;
    this.vrFinishBanner = vrFinishBanner;
    this.vrLogo = vrLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareOverlayVirtualRaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareOverlayVirtualRaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent here, because attaching happens separately below;
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.share_overlay_virtual_race, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareOverlayVirtualRaceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor while id still holds the
    // id being searched for.
    missingId: {
      id = R.id.raceLogoCard;
      CardView raceLogoCard = ViewBindings.findChildViewById(rootView, id);
      if (raceLogoCard == null) {
        break missingId;
      }

      id = R.id.rkLogo;
      AppCompatImageView rkLogo = ViewBindings.findChildViewById(rootView, id);
      if (rkLogo == null) {
        break missingId;
      }

      id = R.id.statsView;
      TripStatsView statsView = ViewBindings.findChildViewById(rootView, id);
      if (statsView == null) {
        break missingId;
      }

      id = R.id.vr_finish_banner;
      View vrFinishBanner = ViewBindings.findChildViewById(rootView, id);
      if (vrFinishBanner == null) {
        break missingId;
      }
      // VrFinishBannerBinding.bind checks the banner's own children and throws its own
      // missing-view error naming the inner id. Because this runs before vrLogo is checked, a
      // broken banner is reported even when vrLogo is also absent.
      VrFinishBannerBinding binding_vrFinishBanner = VrFinishBannerBinding.bind(vrFinishBanner);

      id = R.id.vrLogo;
      AppCompatImageView vrLogo = ViewBindings.findChildViewById(rootView, id);
      if (vrLogo == null) {
        break missingId;
      }

      return new ShareOverlayVirtualRaceBinding((RelativeLayout) rootView, raceLogoCard, rkLogo,
          statsView, binding_vrFinishBanner, vrLogo);
    }
    // getResourceName gives the full package-qualified name, so a missing vrLogo produces a
    // message ending in id/vrLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
