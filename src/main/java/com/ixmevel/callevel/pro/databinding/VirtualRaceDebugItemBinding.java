/*
 * Gives typed access to one row of the virtual_race_debug_item layout. inflate builds the row and
 * bind resolves six child views by id under its root, throwing with the name of the first absent
 * one. The row exposes a date, a race name, a distance and a results text, plus a delete icon, as
 * public final fields set once in the constructor.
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

public final class VirtualRaceDebugItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView date;

  @NonNull
  public final ImageView deleteRaceIcon;

  @NonNull
  public final BaseTextView raceDistance;

  @NonNull
  public final BaseTextView raceName;

  @NonNull
  public final BaseTextView resultsUrl;

  private VirtualRaceDebugItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bulletPoint, @NonNull BaseTextView date,
      @NonNull ImageView deleteRaceIcon, @NonNull BaseTextView raceDistance,
      @NonNull BaseTextView raceName, @NonNull BaseTextView resultsUrl) {
    this.rootView = rootView;
    this.date = date;
    this.deleteRaceIcon = deleteRaceIcon;
    this.raceDistance = raceDistance;
    this.raceName = raceName;
    this.resultsUrl = resultsUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceDebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the row joins parent through addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.virtual_race_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceDebugItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Six views are required, bullet_point included; any one missing sends control past the return
    // to the throw below.
    missingId: {
      id = R.id.bullet_point;
      ImageView bulletPoint = ViewBindings.findChildViewById(rootView, id);
      if (bulletPoint == null) {
        break missingId;
      }

      id = R.id.date;
      BaseTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // If date was found but delete_race_icon is absent, id now holds R.id.delete_race_icon, and
      // that name appears in the message.
      id = R.id.delete_race_icon;
      ImageView deleteRaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteRaceIcon == null) {
        break missingId;
      }

      id = R.id.race_distance;
      BaseTextView raceDistance = ViewBindings.findChildViewById(rootView, id);
      if (raceDistance == null) {
        break missingId;
      }

      id = R.id.race_name;
      BaseTextView raceName = ViewBindings.findChildViewById(rootView, id);
      if (raceName == null) {
        break missingId;
      }

      id = R.id.results_url;
      BaseTextView resultsUrl = ViewBindings.findChildViewById(rootView, id);
      if (resultsUrl == null) {
        break missingId;
      }

      // The cast requires the row root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new VirtualRaceDebugItemBinding((ConstraintLayout) rootView, bulletPoint, date,
          deleteRaceIcon, raceDistance, raceName, resultsUrl);
    }
    // getResourceName gives the full package:type/entry name, so the message names the view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
