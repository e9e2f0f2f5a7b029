/*
 * Binds a view_race_card_logo layout whose top view is a FrameLayout holding one
 * AppCompatImageView. No inflate method is offered, so bind must be given a view that already
 * holds this layout. It casts the root, looks up race_image_view, and either builds the binding or
 * throws a NullPointerException naming that id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class ViewRaceCardLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView raceImageView;

  private ViewRaceCardLogoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout raceImageContainer, @NonNull AppCompatImageView raceImageView) {
    this.rootView = rootView;
    this.raceImageView = raceImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRaceCardLogoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    missingId: {
      // A root that is not a FrameLayout throws ClassCastException here, before the image lookup.
      FrameLayout raceImageContainer = (FrameLayout) rootView;

      // The only lookup, so the missing-id path can only ever report race_image_view.
      id = R.id.race_image_view;
      AppCompatImageView raceImageView = ViewBindings.findChildViewById(rootView, id);
      if (raceImageView == null) {
        break missingId;
      }

      return new ViewRaceCardLogoBinding((FrameLayout) rootView, raceImageContainer, raceImageView);
    }
    // Reached only when race_image_view was not found below rootView; its resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
