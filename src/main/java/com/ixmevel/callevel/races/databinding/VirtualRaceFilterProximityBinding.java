package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A view binding implementation for the "virtual_race_filter_proximity" XML layout.
 */
public final class VirtualRaceFilterProximityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as LinearLayoutCompat; bind() casts the given view to this
   * type.
   */
  private final LinearLayoutCompat rootView;

  public final BaseTextView proximityMaxDistance;

  public final BaseTextView proximityMinDistance;

  public final SeekBar proximitySeekBar;

  public final BaseTextView proximityTextView;

  private VirtualRaceFilterProximityBinding(LinearLayoutCompat rootView,
      BaseTextView proximityMaxDistance, BaseTextView proximityMinDistance,
      SeekBar proximitySeekBar, BaseTextView proximityTextView) {
    this.rootView = rootView;
    this.proximityMaxDistance = proximityMaxDistance;
    this.proximityMinDistance = proximityMinDistance;
    this.proximitySeekBar = proximitySeekBar;
    this.proximityTextView = proximityTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceFilterProximityBinding bind(@NonNull View view) {
    // Records the ID of the current lookup so the exception after the block can name it. If
    // several views are missing, the first in this order is reported.
    int id;
    missingId: {
      id = R.id.proximityMaxDistance;
      BaseTextView proximityMaxDistance = ViewBindings.findChildViewById(view, id);
      if (proximityMaxDistance == null) {
        break missingId;
      }

      id = R.id.proximityMinDistance;
      BaseTextView proximityMinDistance = ViewBindings.findChildViewById(view, id);
      if (proximityMinDistance == null) {
        break missingId;
      }

      id = R.id.proximitySeekBar;
      SeekBar proximitySeekBar = ViewBindings.findChildViewById(view, id);
      if (proximitySeekBar == null) {
        break missingId;
      }

      id = R.id.proximityTextView;
      BaseTextView proximityTextView = ViewBindings.findChildViewById(view, id);
      if (proximityTextView == null) {
        break missingId;
      }

      // Runs only after all four children were found; a root of any other type throws
      // ClassCastException here.
      return new VirtualRaceFilterProximityBinding((LinearLayoutCompat) view,
          proximityMaxDistance, proximityMinDistance, proximitySeekBar, proximityTextView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualRaceFilterProximityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes on the XML root are not turned into layout params.
    // The container the caller adds it to supplies them instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceFilterProximityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; adding the view is done below. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.virtual_race_filter_proximity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
