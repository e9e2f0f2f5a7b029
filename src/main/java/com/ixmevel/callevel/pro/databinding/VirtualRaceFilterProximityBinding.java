/*
 * Binds the virtual_race_filter_proximity layout, made of a SeekBar and three BaseTextView
 * children named for the minimum, maximum and current proximity. inflate builds the tree and bind
 * resolves the four views by id under the root; a binding is returned only when each is found, and
 * otherwise bind throws naming the first id it missed. The fields are public final, set once, so
 * callers read and update the views directly.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualRaceFilterProximityBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BaseTextView proximityMaxDistance;

  @NonNull
  public final BaseTextView proximityMinDistance;

  @NonNull
  public final SeekBar proximitySeekBar;

  @NonNull
  public final BaseTextView proximityTextView;

  private VirtualRaceFilterProximityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull BaseTextView proximityMaxDistance, @NonNull BaseTextView proximityMinDistance,
      @NonNull SeekBar proximitySeekBar, @NonNull BaseTextView proximityTextView) {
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
  public static VirtualRaceFilterProximityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceFilterProximityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's root, not parent, which
    // bind needs as its rootView.
    View root = inflater.inflate(R.layout.virtual_race_filter_proximity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceFilterProximityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order matters for the report: with both min and max labels absent, the break happens at
    // proximityMaxDistance, so that is the name shown.
    missingId: {
      id = R.id.proximityMaxDistance;
      BaseTextView proximityMaxDistance = ViewBindings.findChildViewById(rootView, id);
      if (proximityMaxDistance == null) {
        break missingId;
      }

      id = R.id.proximityMinDistance;
      BaseTextView proximityMinDistance = ViewBindings.findChildViewById(rootView, id);
      if (proximityMinDistance == null) {
        break missingId;
      }

      id = R.id.proximitySeekBar;
      SeekBar proximitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (proximitySeekBar == null) {
        break missingId;
      }

      id = R.id.proximityTextView;
      BaseTextView proximityTextView = ViewBindings.findChildViewById(rootView, id);
      if (proximityTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; any other root type throws
      // ClassCastException.
      return new VirtualRaceFilterProximityBinding((LinearLayoutCompat) rootView,
          proximityMaxDistance, proximityMinDistance, proximitySeekBar, proximityTextView);
    }
    // getResourceName turns the stored id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
