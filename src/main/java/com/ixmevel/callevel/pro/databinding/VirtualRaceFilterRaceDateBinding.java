/*
 * Binds the virtual_race_filter_race_date layout, which holds two ActionCell views for a start and
 * an end date. inflate creates the tree and bind finds both cells under the root, returning a
 * binding only when both exist and throwing with the name of the first absent id otherwise.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class VirtualRaceFilterRaceDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ActionCell endDateSelectionCell;

  @NonNull
  public final ActionCell startDateSelectionCell;

  private VirtualRaceFilterRaceDateBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ActionCell endDateSelectionCell, @NonNull ActionCell startDateSelectionCell) {
    this.rootView = rootView;
    this.endDateSelectionCell = endDateSelectionCell;
    this.startDateSelectionCell = startDateSelectionCell;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceFilterRaceDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root comes back detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceFilterRaceDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, so bind gets the right
    // rootView; attaching happens below.
    View root = inflater.inflate(R.layout.virtual_race_filter_race_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceFilterRaceDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // endDateSelectionCell is looked up first, so if both cells are absent the message names the
    // end cell, not the start one.
    missingId: {
      id = R.id.endDateSelectionCell;
      ActionCell endDateSelectionCell = ViewBindings.findChildViewById(rootView, id);
      if (endDateSelectionCell == null) {
        break missingId;
      }

      id = R.id.startDateSelectionCell;
      ActionCell startDateSelectionCell = ViewBindings.findChildViewById(rootView, id);
      if (startDateSelectionCell == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; another root type throws ClassCastException.
      return new VirtualRaceFilterRaceDateBinding((LinearLayoutCompat) rootView,
          endDateSelectionCell, startDateSelectionCell);
    }
    // id still holds the id of the failed lookup, which getResourceName turns into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
