/*
 * Binds the ble_hrm_device_item layout, a ConstraintLayout root wrapping a single ActionCell.
 * inflate inflates and optionally attaches the layout and calls bind, which finds the cell by id
 * and builds the binding only when it exists; otherwise bind throws with the cell's resource name.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class BleHrmDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell bleHrmDeviceCell;

  private BleHrmDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell bleHrmDeviceCell) {
    this.rootView = rootView;
    this.bleHrmDeviceCell = bleHrmDeviceCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BleHrmDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleHrmDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, as addView is called on it.
    View root = inflater.inflate(R.layout.ble_hrm_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleHrmDeviceItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // With only one lookup, any failure reports ble_hrm_device_cell.
      id = R.id.ble_hrm_device_cell;
      ActionCell bleHrmDeviceCell = ViewBindings.findChildViewById(rootView, id);
      if (bleHrmDeviceCell == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after the cell is found, so a
      // wrong root type with the cell present throws ClassCastException.
      return new BleHrmDeviceItemBinding((ConstraintLayout) rootView, bleHrmDeviceCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
