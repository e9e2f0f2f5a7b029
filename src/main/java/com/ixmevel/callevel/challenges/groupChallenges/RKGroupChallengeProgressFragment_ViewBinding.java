/*
 * Assigns the progress fragment's list, pull-to-refresh layout and completion banner container
 * from the inflated view, and nulls them out on unbind. Every lookup is required, so a layout
 * missing any of the three ids fails during construction rather than leaving a null field.
 */
package com.ixmevel.callevel.challenges.groupChallenges;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class RKGroupChallengeProgressFragment_ViewBinding implements Unbinder {
  private RKGroupChallengeProgressFragment target;

  public RKGroupChallengeProgressFragment_ViewBinding(RKGroupChallengeProgressFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.completionBanner = Utils.findRequiredViewAsType(source, R.id.completion_progress_container, "field 'completionBanner'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RKGroupChallengeProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call hits the check above and throws. The fragment
    // fields are then nulled so the views can be released.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.completionBanner = null;
  }
}
