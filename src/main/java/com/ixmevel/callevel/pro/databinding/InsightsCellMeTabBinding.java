/*
 * Binds the insights_cell_me_tab layout to typed fields: an action cell, the root LinearLayout
 * exposed again as the container, and a nested binding for the section header. inflate creates the
 * view tree and passes its root to bind. bind looks up each required child in turn, then either
 * builds the binding or throws an exception naming the first id it could not find.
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
import com.ixmevel.callevel.ui.databinding.NavigationSectionHeaderBinding;

public final class InsightsCellMeTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell insightsCell;

  @NonNull
  public final LinearLayout insightsCellContainer;

  /**
   * Stores the header's own binding type rather than its plain view, so the header's children are
   * reached through that binding's fields.
   */
  @NonNull
  public final NavigationSectionHeaderBinding insightsCellHeaderCell;

  private InsightsCellMeTabBinding(@NonNull LinearLayout rootView, @NonNull ActionCell insightsCell,
      @NonNull LinearLayout insightsCellContainer,
      @NonNull NavigationSectionHeaderBinding insightsCellHeaderCell) {
    this.rootView = rootView;
    this.insightsCell = insightsCell;
    this.insightsCellContainer = insightsCellContainer;
    this.insightsCellHeaderCell = insightsCellHeaderCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsightsCellMeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsightsCellMeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout parameters; the explicit addView
    // below therefore needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.insights_cell_me_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsightsCellMeTabBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and falling through to
    // the throw. For example, if insightsCell is found but the header is not, id still holds
    // R.id.insights_cell_header_cell.
    missingId: {
      id = R.id.insightsCell;
      ActionCell insightsCell = ViewBindings.findChildViewById(rootView, id);
      if (insightsCell == null) {
        break missingId;
      }

      LinearLayout insightsCellContainer = (LinearLayout) rootView;

      id = R.id.insights_cell_header_cell;
      View insightsCellHeaderCell = ViewBindings.findChildViewById(rootView, id);
      if (insightsCellHeaderCell == null) {
        break missingId;
      }
      // Wraps the found header view in its nested binding, which is the type the field stores.
      NavigationSectionHeaderBinding binding_insightsCellHeaderCell = NavigationSectionHeaderBinding.bind(insightsCellHeaderCell);

      return new InsightsCellMeTabBinding((LinearLayout) rootView, insightsCell,
          insightsCellContainer, binding_insightsCellHeaderCell);
    }
    // getResourceName turns the int id into its package:type/entry resource name, so the message
    // names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
