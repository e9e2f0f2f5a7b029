/*
 * Binds three SingleLineCell views of the live-tracking preferences screen to the activity's
 * fields and routes their clicks to its handler methods. The constructor performs all binding, and
 * unbind reverses it once.
 */
package com.ixmevel.callevel.live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.SingleLineCell;

public class LiveTrackingPreferencesActivity_ViewBinding<T extends LiveTrackingPreferencesActivity> implements Unbinder {
  protected T target;

  /**
   * These hold the bound views so unbind can detach their click listeners.
   */
  private View view2131361956;

  private View view2131363291;

  private View view2131363293;

  public LiveTrackingPreferencesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.broadcast_live_cell, "field 'broadcastLiveCell' and method 'broadcastLiveCellClick'");
    target.broadcastLiveCell = Utils.castView(view, R.id.broadcast_live_cell, "field 'broadcastLiveCell'", SingleLineCell.class);
    view2131361956 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so the handler runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.broadcastLiveCellClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_facebook_cell, "field 'shareFacebookCell' and method 'facebookCellClick'");
    target.shareFacebookCell = Utils.castView(view, R.id.share_facebook_cell, "field 'shareFacebookCell'", SingleLineCell.class);
    view2131363291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.facebookCellClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_twitter_cell, "field 'shareTwitterCell' and method 'twitterCellClick'");
    target.shareTwitterCell = Utils.castView(view, R.id.share_twitter_cell, "field 'shareTwitterCell'", SingleLineCell.class);
    view2131363293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.twitterCellClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.broadcastLiveCell = null;
    target.shareFacebookCell = null;
    target.shareTwitterCell = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131361956.setOnClickListener(null);
    view2131361956 = null;
    view2131363291.setOnClickListener(null);
    view2131363291 = null;
    view2131363293.setOnClickListener(null);
    view2131363293 = null;

    this.target = null;
  }
}
