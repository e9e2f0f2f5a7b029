/*
 * Connects ShoesStartingDistanceActivity to its layout. The constructor finds the two TwoLineCell
 * views by id, stores them in the activity's fields and routes their clicks to onImportCellClick
 * and onManualDistanceClick. unbind undoes all of this and can run only once.
 */
package com.ixmevel.callevel.shoes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.pro.R;

public class ShoesStartingDistanceActivity_ViewBinding implements Unbinder {
  private ShoesStartingDistanceActivity target;

  /**
   * Kept so unbind can detach the click listener from the import cell.
   */
  private View view2131429176;

  private View view2131429178;

  public ShoesStartingDistanceActivity_ViewBinding(final ShoesStartingDistanceActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.importDistanceCell, "field 'importDistanceCell' and method 'onImportCellClick'");
    target.importDistanceCell = Utils.castView(view, R.id.importDistanceCell, "field 'importDistanceCell'", TwoLineCell.class);
    view2131429176 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImportCellClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manualDistanceCell, "field 'manualDistanceCell' and method 'onManualDistanceClick'");
    target.manualDistanceCell = Utils.castView(view, R.id.manualDistanceCell, "field 'manualDistanceCell'", TwoLineCell.class);
    view2131429178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onManualDistanceClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShoesStartingDistanceActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.importDistanceCell = null;
    target.manualDistanceCell = null;

    // Removing the listeners stops the views from reaching the activity through the click
    // handlers.
    view2131429176.setOnClickListener(null);
    view2131429176 = null;
    view2131429178.setOnClickListener(null);
    view2131429178 = null;
  }
}
