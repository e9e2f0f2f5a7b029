package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.ActionCell;

/**
 * A view binding implementation for the "virtual_race_filter_race_date" XML layout.
 */
public final class VirtualRaceFilterRaceDateBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as LinearLayoutCompat to match the cast in bind().
   */
  private final LinearLayoutCompat rootView;

  public final ActionCell endDateSelectionCell;

  public final ActionCell startDateSelectionCell;

  private VirtualRaceFilterRaceDateBinding(LinearLayoutCompat rootView,
      ActionCell endDateSelectionCell, ActionCell startDateSelectionCell) {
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
  public static VirtualRaceFilterRaceDateBinding bind(@NonNull View view) {
    // Keeps the ID of the lookup in progress for the error message. The end cell is checked first,
    // so if both cells are absent the end cell's ID is named.
    int id;
    missingId: {
      id = R.id.endDateSelectionCell;
      ActionCell endDateSelectionCell = ViewBindings.findChildViewById(view, id);
      if (endDateSelectionCell == null) {
        break missingId;
      }

      id = R.id.startDateSelectionCell;
      ActionCell startDateSelectionCell = ViewBindings.findChildViewById(view, id);
      if (startDateSelectionCell == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException here.
      return new VirtualRaceFilterRaceDateBinding((LinearLayoutCompat) view, endDateSelectionCell,
          startDateSelectionCell);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualRaceFilterRaceDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceFilterRaceDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.virtual_race_filter_race_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
