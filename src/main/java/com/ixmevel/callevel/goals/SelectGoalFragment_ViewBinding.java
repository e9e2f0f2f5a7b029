/*
 * Binds the fragment's goals RecyclerView from a source view at construction and clears it on
 * unbind, keeping the target only between the two calls.
 */
package com.ixmevel.callevel.goals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class SelectGoalFragment_ViewBinding implements Unbinder {
  private SelectGoalFragment target;

  public SelectGoalFragment_ViewBinding(SelectGoalFragment target, View source) {
    this.target = target;

    // Fails with an exception if the view is absent or not a RecyclerView.
    target.goalsRecyclerView = Utils.findRequiredViewAsType(source, R.id.goals_recycler_view, "field 'goalsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectGoalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind throw.
    this.target = null;

    target.goalsRecyclerView = null;
  }
}
