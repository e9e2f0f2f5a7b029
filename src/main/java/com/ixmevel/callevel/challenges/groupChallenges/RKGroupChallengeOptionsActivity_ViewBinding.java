/*
 * Wires the group challenge options activity to its list view and to a click handler on the quit
 * control, and undoes both on unbind. The clicked view is kept in a field because unbind must
 * detach its listener, and the activity itself keeps no reference to that view.
 */
package com.ixmevel.callevel.challenges.groupChallenges;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class RKGroupChallengeOptionsActivity_ViewBinding implements Unbinder {
  private RKGroupChallengeOptionsActivity target;

  private View view7f0b068e;

  public RKGroupChallengeOptionsActivity_ViewBinding(final RKGroupChallengeOptionsActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.quit_challenge, "method 'quitChallengeClicked'");
    view7f0b068e = view;
    // The debouncing listener filters out rapid repeat clicks before calling quitChallengeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitChallengeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RKGroupChallengeOptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the unbound activity.
    view7f0b068e.setOnClickListener(null);
    view7f0b068e = null;
  }
}
