/*
 * Binds a PlanOverviewActivity's recycler view and toolbar from the given source view by resource
 * id. The lookups throw if either view is missing or has the wrong type. unbind clears both
 * fields, and it throws on a second call because target is set to null first.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class PlanOverviewActivity_ViewBinding implements Unbinder {
  private PlanOverviewActivity target;

  public PlanOverviewActivity_ViewBinding(PlanOverviewActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PlanOverviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
