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
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

/**
 * A view binding implementation for the "virtual_race_filter_race_distance" XML layout.
 */
public final class VirtualRaceFilterRaceDistanceBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind() casts the given view to LinearLayoutCompat.
   */
  private final LinearLayoutCompat rootView;

  /**
   * All eight distance cells are required. bind() checks them in the alphabetical order of these
   * fields, not by distance.
   */
  public final MultipleSelectionCheckboxCell fiveK;

  public final MultipleSelectionCheckboxCell fiveMile;

  public final MultipleSelectionCheckboxCell halfMarathon;

  public final MultipleSelectionCheckboxCell marathon;

  public final MultipleSelectionCheckboxCell oneK;

  public final MultipleSelectionCheckboxCell oneMile;

  public final MultipleSelectionCheckboxCell tenK;

  public final MultipleSelectionCheckboxCell tenMile;

  /**
   * Private, so instances come only from bind(), which passes no null view.
   */
  private VirtualRaceFilterRaceDistanceBinding(LinearLayoutCompat rootView,
      MultipleSelectionCheckboxCell fiveK, MultipleSelectionCheckboxCell fiveMile,
      MultipleSelectionCheckboxCell halfMarathon, MultipleSelectionCheckboxCell marathon,
      MultipleSelectionCheckboxCell oneK, MultipleSelectionCheckboxCell oneMile,
      MultipleSelectionCheckboxCell tenK, MultipleSelectionCheckboxCell tenMile) {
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
  public static VirtualRaceFilterRaceDistanceBinding bind(@NonNull View view) {
    // Holds the ID of the current lookup so the exception after the block can name it. Only the
    // first missing cell is reported, even if several are absent.
    int id;
    missingId: {
      id = R.id.fiveK;
      MultipleSelectionCheckboxCell fiveK = ViewBindings.findChildViewById(view, id);
      if (fiveK == null) {
        break missingId;
      }

      id = R.id.fiveMile;
      MultipleSelectionCheckboxCell fiveMile = ViewBindings.findChildViewById(view, id);
      if (fiveMile == null) {
        break missingId;
      }

      id = R.id.halfMarathon;
      MultipleSelectionCheckboxCell halfMarathon = ViewBindings.findChildViewById(view, id);
      if (halfMarathon == null) {
        break missingId;
      }

      id = R.id.marathon;
      MultipleSelectionCheckboxCell marathon = ViewBindings.findChildViewById(view, id);
      if (marathon == null) {
        break missingId;
      }

      id = R.id.oneK;
      MultipleSelectionCheckboxCell oneK = ViewBindings.findChildViewById(view, id);
      if (oneK == null) {
        break missingId;
      }

      id = R.id.oneMile;
      MultipleSelectionCheckboxCell oneMile = ViewBindings.findChildViewById(view, id);
      if (oneMile == null) {
        break missingId;
      }

      id = R.id.tenK;
      MultipleSelectionCheckboxCell tenK = ViewBindings.findChildViewById(view, id);
      if (tenK == null) {
        break missingId;
      }

      id = R.id.tenMile;
      MultipleSelectionCheckboxCell tenMile = ViewBindings.findChildViewById(view, id);
      if (tenMile == null) {
        break missingId;
      }

      // Reached only when all eight cells were found. A root of another type throws
      // ClassCastException.
      return new VirtualRaceFilterRaceDistanceBinding((LinearLayoutCompat) view, fiveK, fiveMile,
          halfMarathon, marathon, oneK, oneMile, tenK, tenMile);
    }
    // The resource name of the failed ID goes into the message. An ID that cannot be resolved
    // throws Resources.NotFoundException here instead.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualRaceFilterRaceDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceFilterRaceDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is a separate step, and a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.virtual_race_filter_race_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
