/*
 * Binds the share_overlay_default layout, a ConstraintLayout holding the rkLogo image and a
 * TripStatsView, to typed fields. Both inflate overloads build the view tree and pass its root to
 * bind, which looks up the two children by id and builds the instance. SharePhotoViewBinding also
 * calls bind directly on views already inflated inside its own layout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.pro.R;

public final class ShareOverlayDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView rkLogo;

  @NonNull
  public final TripStatsView statsView;

  private ShareOverlayDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView rkLogo, @NonNull TripStatsView statsView) {
    this.rootView = rootView;
    this.rkLogo = rkLogo;
    this.statsView = statsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareOverlayDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareOverlayDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params for it, and attaching is done on
    // the next line. parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.share_overlay_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareOverlayDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id on the first view that was
    // not found, and the code after the block turns that id into the error message.
    missingId: {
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root fails here
      // with a ClassCastException.
      return new ShareOverlayDefaultBinding((ConstraintLayout) rootView, rkLogo, statsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
