package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A view binding implementation for the "virtual_race_debug_item" XML layout.
 */
public final class VirtualRaceDebugItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot() returns it as a ConstraintLayout, so bind() casts the
   * given view to that type.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView bulletPoint;

  public final BaseTextView date;

  public final ImageView deleteRaceIcon;

  public final BaseTextView raceDistance;

  public final BaseTextView raceName;

  public final BaseTextView resultsUrl;

  private VirtualRaceDebugItemBinding(ConstraintLayout rootView, AppCompatImageView bulletPoint,
      BaseTextView date, ImageView deleteRaceIcon, BaseTextView raceDistance,
      BaseTextView raceName, BaseTextView resultsUrl) {
    this.rootView = rootView;
    this.bulletPoint = bulletPoint;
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
  public static VirtualRaceDebugItemBinding bind(@NonNull View view) {
    // Holds the ID being looked up, so the code after the block can name the view that was not
    // found. Lookups run in field order, and only the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.bullet_point;
      AppCompatImageView bulletPoint = ViewBindings.findChildViewById(view, id);
      if (bulletPoint == null) {
        break missingId;
      }

      id = R.id.date;
      BaseTextView date = ViewBindings.findChildViewById(view, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete_race_icon;
      ImageView deleteRaceIcon = ViewBindings.findChildViewById(view, id);
      if (deleteRaceIcon == null) {
        break missingId;
      }

      id = R.id.race_distance;
      BaseTextView raceDistance = ViewBindings.findChildViewById(view, id);
      if (raceDistance == null) {
        break missingId;
      }

      id = R.id.race_name;
      BaseTextView raceName = ViewBindings.findChildViewById(view, id);
      if (raceName == null) {
        break missingId;
      }

      id = R.id.results_url;
      BaseTextView resultsUrl = ViewBindings.findChildViewById(view, id);
      if (resultsUrl == null) {
        break missingId;
      }

      // Reached only when every required child was found. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new VirtualRaceDebugItemBinding((ConstraintLayout) view, bulletPoint, date,
          deleteRaceIcon, raceDistance, raceName, resultsUrl);
    }
    // Turns the numeric ID into its resource name so the exception message says which view is
    // missing.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualRaceDebugItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceDebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params. Attaching happens
    // separately below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.virtual_race_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
