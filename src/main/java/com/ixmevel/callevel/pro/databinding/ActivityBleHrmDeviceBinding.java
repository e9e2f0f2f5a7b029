/*
 * Gives typed access to the activity_ble_hrm_device layout: a ConstraintLayout root holding a
 * progress bar, a header cell, a device list, a scan button, an inner header ConstraintLayout, a
 * search text and a nested toolbar binding. Both inflate overloads hand the inflated view to bind,
 * which resolves all seven required views in declaration order and throws NullPointerException
 * naming the first one not found. The private constructor is reached only when every lookup
 * succeeded, so each public field is non-null.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for the {@code R.layout.activity_ble_hrm_device} layout
 */
public final class ActivityBleHrmDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bleHrmDiscoveringBar;

  @NonNull
  public final HeaderCell bleHrmHeader;

  @NonNull
  public final RecyclerView bleHrmHeaderList;

  @NonNull
  public final PrimaryButton bleHrmHeaderScanBtn;

  /**
   * A ConstraintLayout found by ID beneath the root, distinct from rootView even though both have
   * the same type.
   */
  @NonNull
  public final ConstraintLayout bleHrmHeaderView;

  @NonNull
  public final BaseTextView bleHrmSearchText;

  /**
   * Holds a ToolbarLayoutBinding, not a View; the field name matches the toolbar_layoout ID that
   * bind looks up.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayoout;

  private ActivityBleHrmDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bleHrmDiscoveringBar, @NonNull HeaderCell bleHrmHeader,
      @NonNull RecyclerView bleHrmHeaderList, @NonNull PrimaryButton bleHrmHeaderScanBtn,
      @NonNull ConstraintLayout bleHrmHeaderView, @NonNull BaseTextView bleHrmSearchText,
      @NonNull ToolbarLayoutBinding toolbarLayoout) {
    this.rootView = rootView;
    this.bleHrmDiscoveringBar = bleHrmDiscoveringBar;
    this.bleHrmHeader = bleHrmHeader;
    this.bleHrmHeaderList = bleHrmHeaderList;
    this.bleHrmHeaderScanBtn = bleHrmHeaderScanBtn;
    this.bleHrmHeaderView = bleHrmHeaderView;
    this.bleHrmSearchText = bleHrmSearchText;
    this.toolbarLayoout = toolbarLayoout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleHrmDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleHrmDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return this layout's root while parent
    // still supplies layout params; the addView below does the attaching, and needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ble_hrm_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleHrmDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Checks run in field order, so if two views are absent only the earlier one is named; for
    // example, with both the scan button and the search text gone, the message names
    // ble_hrm_header_scan_btn.
    missingId: {
      id = R.id.ble_hrm_discovering_bar;
      ProgressBar bleHrmDiscoveringBar = ViewBindings.findChildViewById(rootView, id);
      if (bleHrmDiscoveringBar == null) {
        break missingId;
      }

      id = R.id.ble_hrm_header;
      HeaderCell bleHrmHeader = ViewBindings.findChildViewById(rootView, id);
      if (bleHrmHeader == null) {
        break missingId;
      }

      id = R.id.ble_hrm_header_list;
      RecyclerView bleHrmHeaderList = ViewBindings.findChildViewById(rootView, id);
      if (bleHrmHeaderList == null) {
        break missingId;
      }

      id = R.id.ble_hrm_header_scan_btn;
      PrimaryButton bleHrmHeaderScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (bleHrmHeaderScanBtn == null) {
        break missingId;
      }

      id = R.id.ble_hrm_header_view;
      ConstraintLayout bleHrmHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (bleHrmHeaderView == null) {
        break missingId;
      }

      id = R.id.ble_hrm_search_text;
      BaseTextView bleHrmSearchText = ViewBindings.findChildViewById(rootView, id);
      if (bleHrmSearchText == null) {
        break missingId;
      }

      id = R.id.toolbar_layoout;
      View toolbarLayoout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoout == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding, so the toolbar's inner views are resolved by
      // ToolbarLayoutBinding rather than here.
      ToolbarLayoutBinding binding_toolbarLayoout = ToolbarLayoutBinding.bind(toolbarLayoout);

      // The root is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new ActivityBleHrmDeviceBinding((ConstraintLayout) rootView, bleHrmDiscoveringBar,
          bleHrmHeader, bleHrmHeaderList, bleHrmHeaderScanBtn, bleHrmHeaderView, bleHrmSearchText,
          binding_toolbarLayoout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
