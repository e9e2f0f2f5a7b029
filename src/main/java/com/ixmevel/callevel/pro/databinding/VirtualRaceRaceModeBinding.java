/*
 * View binding for a race-mode layout whose root is a ConstraintLayout holding an action cell and
 * a header cell. inflate creates the view tree and hands it to bind, which looks up both children
 * by id and fails fast if either is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;

public final class VirtualRaceRaceModeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell raceModeActionCell;

  @NonNull
  public final HeaderCell raceModeHeader;

  private VirtualRaceRaceModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell raceModeActionCell, @NonNull HeaderCell raceModeHeader) {
    this.rootView = rootView;
    this.raceModeActionCell = raceModeActionCell;
    this.raceModeHeader = raceModeHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceRaceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.virtual_race_race_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceRaceModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves id set to the missing view's id before leaving the block, so the
    // exception names the exact view.
    missingId: {
      id = R.id.race_mode_action_cell;
      ActionCell raceModeActionCell = rootView.findViewById(id);
      if (raceModeActionCell == null) {
        break missingId;
      }

      id = R.id.race_mode_header;
      HeaderCell raceModeHeader = rootView.findViewById(id);
      if (raceModeHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view with another root type throws
      // ClassCastException.
      return new VirtualRaceRaceModeBinding((ConstraintLayout) rootView, raceModeActionCell,
          raceModeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
