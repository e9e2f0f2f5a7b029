/*
 * Binds the interval editing screen layout, whose root is a LinearLayout, to its three action
 * cells, save button and toolbar. inflate(inflater) defers to the three-argument inflate with no
 * parent, which inflates R.layout.edit_interval_layout and passes the root to bind. bind resolves
 * children in a fixed order and wraps the toolbar view in a ToolbarLayoutBinding. It returns a
 * complete binding or throws an exception naming the first missing view.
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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class EditIntervalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell intervalPaceCell;

  @NonNull
  public final ActionCell intervalDistanceTimeCell;

  @NonNull
  public final ActionCell intervalTypeCell;

  @NonNull
  public final PrimaryButton saveButton;

  /**
   * A nested binding for the toolbar, not the toolbar view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private EditIntervalLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell intervalPaceCell, @NonNull ActionCell intervalDistanceTimeCell,
      @NonNull ActionCell intervalTypeCell, @NonNull PrimaryButton saveButton,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.intervalPaceCell = intervalPaceCell;
    this.intervalDistanceTimeCell = intervalDistanceTimeCell;
    this.intervalTypeCell = intervalTypeCell;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout without a parent and binds its views.
   * @param inflater layout inflater used to inflate the layout
   */
  @NonNull
  public static EditIntervalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditIntervalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only to supply layout params. Attaching is done separately
    // below, and only when attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.edit_interval_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditIntervalLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this block with id naming the view that was absent, and the
    // lookups after it are skipped.
    missingId: {
      id = R.id.intervalPaceCell;
      ActionCell intervalPaceCell = ViewBindings.findChildViewById(rootView, id);
      if (intervalPaceCell == null) {
        break missingId;
      }

      id = R.id.intervalDistanceTimeCell;
      ActionCell intervalDistanceTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (intervalDistanceTimeCell == null) {
        break missingId;
      }

      id = R.id.intervalTypeCell;
      ActionCell intervalTypeCell = ViewBindings.findChildViewById(rootView, id);
      if (intervalTypeCell == null) {
        break missingId;
      }

      id = R.id.saveButton;
      PrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // This is the last lookup. The toolbar view is found first, then handed to
      // ToolbarLayoutBinding.bind, whose result becomes the toolbar field.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The root must be a LinearLayout for this cast to succeed, otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new EditIntervalLayoutBinding((LinearLayout) rootView, intervalPaceCell,
          intervalDistanceTimeCell, intervalTypeCell, saveButton, binding_toolbar);
    }
    // Reached only through a break, so the id at that moment names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
