/*
 * Binds the select_start_options layout, whose LinearLayout root holds a heart-rate cell with an
 * edit text, a route-selection cell with its divider, an inner layout and an included toolbar.
 * Both inflate overloads produce a detached root and pass it to bind. bind resolves the five
 * children in declaration order and turns the toolbar view into a ToolbarLayoutBinding. Only then
 * does it build the binding, so a caller never receives a partly filled instance.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.OneLineActionableCellWithEditText;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class SelectStartOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OneLineActionableCellWithEditText heartRateCell;

  /**
   * Looked up by R.id.layout among the root's children, so this is a separate LinearLayout inside
   * the root and not rootView.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ActionCell selectRouteCell;

  @NonNull
  public final View selectRouteDivider;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private SelectStartOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull OneLineActionableCellWithEditText heartRateCell, @NonNull LinearLayout layout,
      @NonNull ActionCell selectRouteCell, @NonNull View selectRouteDivider,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.heartRateCell = heartRateCell;
    this.layout = layout;
    this.selectRouteCell = selectRouteCell;
    this.selectRouteDivider = selectRouteDivider;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectStartOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectStartOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_start_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectStartOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Example: if heartRateCell and layout resolve but selectRouteCell does not, id still holds
      // R.id.selectRouteCell at the break. The exception names that resource, and the later
      // lookups never run.
      id = R.id.heartRateCell;
      OneLineActionableCellWithEditText heartRateCell = ViewBindings.findChildViewById(rootView, id);
      if (heartRateCell == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.selectRouteCell;
      ActionCell selectRouteCell = ViewBindings.findChildViewById(rootView, id);
      if (selectRouteCell == null) {
        break missingId;
      }

      id = R.id.selectRouteDivider;
      View selectRouteDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectRouteDivider == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested toolbar binding is built only after the toolbar view is confirmed present.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast assumes the layout root is a LinearLayout; any other root type fails with
      // ClassCastException.
      return new SelectStartOptionsBinding((LinearLayout) rootView, heartRateCell, layout,
          selectRouteCell, selectRouteDivider, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
