/*
 * Maps the virtual_race_race_mode_elevated layout, whose root is a FrameLayout, onto typed fields
 * for the subtitle text and the toggle switch. The inflate and bind path works the same as in the
 * other bindings here: bind confirms that the title, subtitle and switch exist, then builds the
 * instance. The container is not looked up. It is the root view itself.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualRaceRaceModeElevatedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BaseTextView raceModeSubtitle;

  @NonNull
  public final SwitchCompat switchToggle;

  /**
   * The container argument is the same object as rootView, cast once more in bind.
   */
  private VirtualRaceRaceModeElevatedBinding(@NonNull FrameLayout rootView,
      @NonNull BaseTextView raceModeSubtitle, @NonNull BaseTextView raceModeTitle,
      @NonNull SwitchCompat switchToggle, @NonNull FrameLayout virtualRaceModeElevatedContainer) {
    this.rootView = rootView;
    this.raceModeSubtitle = raceModeSubtitle;
    this.switchToggle = switchToggle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceRaceModeElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_race_race_mode_elevated, parent, false);
    // If attachToParent is true with a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceRaceModeElevatedBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.race_mode_subtitle;
      BaseTextView raceModeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (raceModeSubtitle == null) {
        break missingId;
      }

      id = R.id.race_mode_title;
      BaseTextView raceModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (raceModeTitle == null) {
        break missingId;
      }

      // This ID is camel case rather than snake case, so references to it must match that spelling
      // exactly.
      id = R.id.switchToggle;
      SwitchCompat switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      // findChildViewById searches beneath rootView rather than rootView itself, so the container
      // that is the root is taken by a cast instead of a lookup.
      FrameLayout virtualRaceModeElevatedContainer = (FrameLayout) rootView;

      return new VirtualRaceRaceModeElevatedBinding((FrameLayout) rootView, raceModeSubtitle,
          raceModeTitle, switchToggle, virtualRaceModeElevatedContainer);
    }
    // Reached only through a break, so id is always the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
