/*
 * Binds the race-info header layout, which holds the event and team text, a background image and a
 * nested race-card logo binding. inflate builds the view and hands it to bind. bind finds each
 * required child in turn and either builds the binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualRaceInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView eventName;

  @NonNull
  public final ImageView raceBackgroundColor;

  /**
   * Binding of the included logo layout rather than a View, created by binding the found child
   * view.
   */
  @NonNull
  public final ViewRaceCardLogoBinding raceCardLogo;

  @NonNull
  public final BaseTextView teamHeader;

  @NonNull
  public final BaseTextView teamName;

  /**
   * The alpha background image is required by bind but is not kept as a field.
   */
  private VirtualRaceInfoHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView eventName, @NonNull ImageView raceBackgroundColor,
      @NonNull ImageView raceBackgroundColorAlpha,
      @NonNull ViewRaceCardLogoBinding raceCardLogo, @NonNull BaseTextView teamHeader,
      @NonNull BaseTextView teamName) {
    this.rootView = rootView;
    this.eventName = eventName;
    this.raceBackgroundColor = raceBackgroundColor;
    this.raceCardLogo = raceCardLogo;
    this.teamHeader = teamHeader;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. The view is attached below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.virtual_race_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceInfoHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to that view, and the code falls
    // through to the throw.
    missingId: {
      id = R.id.event_name;
      BaseTextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.race_background_color;
      ImageView raceBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (raceBackgroundColor == null) {
        break missingId;
      }

      // This image has no field of its own, yet a layout without it still makes bind throw.
      id = R.id.race_background_color_alpha;
      ImageView raceBackgroundColorAlpha = ViewBindings.findChildViewById(rootView, id);
      if (raceBackgroundColorAlpha == null) {
        break missingId;
      }

      id = R.id.race_card_logo;
      View raceCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (raceCardLogo == null) {
        break missingId;
      }
      // Binds the nested logo layout from the found view; an id missing inside that layout throws
      // from the nested bind first.
      ViewRaceCardLogoBinding binding_raceCardLogo = ViewRaceCardLogoBinding.bind(raceCardLogo);

      id = R.id.team_header;
      BaseTextView teamHeader = ViewBindings.findChildViewById(rootView, id);
      if (teamHeader == null) {
        break missingId;
      }

      id = R.id.team_name;
      BaseTextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      return new VirtualRaceInfoHeaderBinding((ConstraintLayout) rootView, eventName,
          raceBackgroundColor, raceBackgroundColorAlpha, binding_raceCardLogo, teamHeader,
          teamName);
    }
    // Reports the last id tried, for example the team_name resource name if every earlier lookup
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
