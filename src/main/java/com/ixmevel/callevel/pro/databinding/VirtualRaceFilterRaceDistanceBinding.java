/*
 * Binds the virtual_race_filter_race_distance layout, a column of eight
 * MultipleSelectionCheckboxCell views, one for each distance from one kilometre to the marathon.
 * inflate creates the tree and hands its root to bind, which looks up each cell by id in
 * alphabetical field order. A binding is built only when all eight are found; the first miss stops
 * the search and bind throws with that id's resource name. The cells are public final fields, so
 * callers work on them directly after a single bind.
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
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class VirtualRaceFilterRaceDistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell fiveK;

  @NonNull
  public final MultipleSelectionCheckboxCell fiveMile;

  @NonNull
  public final MultipleSelectionCheckboxCell halfMarathon;

  @NonNull
  public final MultipleSelectionCheckboxCell marathon;

  @NonNull
  public final MultipleSelectionCheckboxCell oneK;

  @NonNull
  public final MultipleSelectionCheckboxCell oneMile;

  @NonNull
  public final MultipleSelectionCheckboxCell tenK;

  @NonNull
  public final MultipleSelectionCheckboxCell tenMile;

  private VirtualRaceFilterRaceDistanceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MultipleSelectionCheckboxCell fiveK, @NonNull MultipleSelectionCheckboxCell fiveMile,
      @NonNull MultipleSelectionCheckboxCell halfMarathon,
      @NonNull MultipleSelectionCheckboxCell marathon, @NonNull MultipleSelectionCheckboxCell oneK,
      @NonNull MultipleSelectionCheckboxCell oneMile, @NonNull MultipleSelectionCheckboxCell tenK,
      @NonNull MultipleSelectionCheckboxCell tenMile) {
    this.rootView = rootView;
    this.fiveK = fiveK;
    this.fiveMile = fiveMile;
    this.halfMarathon = halfMarathon;
    this.marathon = marathon;
    this.oneK = oneK;
    this.oneMile = oneMile;
    this.tenK = tenK;
    this.tenMile = tenMile;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceFilterRaceDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceFilterRaceDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root even when parent is given;
    // parent then only shapes the layout params.
    View root = inflater.inflate(R.layout.virtual_race_filter_race_distance, parent, false);
    // Attaching is done here rather than by the inflater, so the returned root is the same view in
    // both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceFilterRaceDistanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Eight lookups run in order fiveK, fiveMile, halfMarathon, marathon, oneK, oneMile, tenK,
    // tenMile, and each reassigns id before it searches. With oneK and tenMile both absent, the
    // break happens at oneK and the message names only that one.
    missingId: {
      id = R.id.fiveK;
      MultipleSelectionCheckboxCell fiveK = ViewBindings.findChildViewById(rootView, id);
      if (fiveK == null) {
        break missingId;
      }

      id = R.id.fiveMile;
      MultipleSelectionCheckboxCell fiveMile = ViewBindings.findChildViewById(rootView, id);
      if (fiveMile == null) {
        break missingId;
      }

      id = R.id.halfMarathon;
      MultipleSelectionCheckboxCell halfMarathon = ViewBindings.findChildViewById(rootView, id);
      if (halfMarathon == null) {
        break missingId;
      }

      id = R.id.marathon;
      MultipleSelectionCheckboxCell marathon = ViewBindings.findChildViewById(rootView, id);
      if (marathon == null) {
        break missingId;
      }

      id = R.id.oneK;
      MultipleSelectionCheckboxCell oneK = ViewBindings.findChildViewById(rootView, id);
      if (oneK == null) {
        break missingId;
      }

      id = R.id.oneMile;
      MultipleSelectionCheckboxCell oneMile = ViewBindings.findChildViewById(rootView, id);
      if (oneMile == null) {
        break missingId;
      }

      id = R.id.tenK;
      MultipleSelectionCheckboxCell tenK = ViewBindings.findChildViewById(rootView, id);
      if (tenK == null) {
        break missingId;
      }

      id = R.id.tenMile;
      MultipleSelectionCheckboxCell tenMile = ViewBindings.findChildViewById(rootView, id);
      if (tenMile == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; another root type throws ClassCastException
      // before any binding exists.
      return new VirtualRaceFilterRaceDistanceBinding((LinearLayoutCompat) rootView, fiveK, fiveMile,
          halfMarathon, marathon, oneK, oneMile, tenK, tenMile);
    }
    // The last value stored in id is the failed lookup, and getResourceName reports it in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
