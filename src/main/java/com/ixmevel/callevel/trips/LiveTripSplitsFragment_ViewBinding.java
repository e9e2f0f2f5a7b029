/*
 * Binds a LiveTripSplitsFragment to its layout. The constructor finds each required view under the
 * root and assigns it to the fragment's fields. The elapsed-time and average-pace text views also
 * get click listeners that call fireOnDemandTrigger with the tapped view. unbind, called once
 * after the constructor, nulls the fragment's fields and detaches the two listeners.
 */
package com.ixmevel.callevel.trips;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveTripSplitsFragment_ViewBinding implements Unbinder {
  private LiveTripSplitsFragment target;

  /**
   * The two views that carry listeners, kept so unbind can remove them.
   */
  private View view2131428086;

  private View view2131427607;

  public LiveTripSplitsFragment_ViewBinding(final LiveTripSplitsFragment target, View source) {
    this.target = target;

    View view;
    target.splitsRecyclerView = Utils.findRequiredViewAsType(source, R.id.splits_recycler_view, "field 'splitsRecyclerView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // Every lookup here is required and throws if the view is missing or of the wrong type; the
    // quoted text names the field in that error.
    view = Utils.findRequiredView(source, R.id.elapsed_time, "field 'elapsedTime' and method 'fireOnDemandTrigger'");
    target.elapsedTime = Utils.castView(view, R.id.elapsed_time, "field 'elapsedTime'", TextView.class);
    view2131428086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners share this handler and pass the clicked view, so fireOnDemandTrigger
        // receives either elapsedTime or averagePace as its argument.
        target.fireOnDemandTrigger(p0);
      }
    });
    target.elapsedTimeLabel = Utils.findRequiredViewAsType(source, R.id.elapsed_time_label, "field 'elapsedTimeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.average_pace, "field 'averagePace' and method 'fireOnDemandTrigger'");
    target.averagePace = Utils.castView(view, R.id.average_pace, "field 'averagePace'", TextView.class);
    view2131427607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fireOnDemandTrigger(p0);
      }
    });
    target.averagePaceLabel = Utils.findRequiredViewAsType(source, R.id.average_pace_label, "field 'averagePaceLabel'", TextView.class);
    target.currentSplitDistance = Utils.findRequiredViewAsType(source, R.id.current_split_distance, "field 'currentSplitDistance'", TextView.class);
    target.currentSplitTime = Utils.findRequiredViewAsType(source, R.id.current_split_time, "field 'currentSplitTime'", TextView.class);
    target.currentSplitLabel = Utils.findRequiredViewAsType(source, R.id.current_split_label, "field 'currentSplitLabel'", TextView.class);
    // Bound as a plain View from the sticky_divider id rather than an id matching its field name;
    // the two dividers below are also plain Views.
    target.currentSplitBackground = Utils.findRequiredView(source, R.id.sticky_divider, "field 'currentSplitBackground'");
    target.topStatsDivider = Utils.findRequiredView(source, R.id.topStatsDivider, "field 'topStatsDivider'");
    target.statsDivider = Utils.findRequiredView(source, R.id.stats_divider, "field 'statsDivider'");
  }

  @Override
  public void unbind() {
    LiveTripSplitsFragment target = this.target;
    // Throws on a second call, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splitsRecyclerView = null;
    target.mainLayout = null;
    target.elapsedTime = null;
    target.elapsedTimeLabel = null;
    target.averagePace = null;
    target.averagePaceLabel = null;
    target.currentSplitDistance = null;
    target.currentSplitTime = null;
    target.currentSplitLabel = null;
    target.currentSplitBackground = null;
    target.topStatsDivider = null;
    target.statsDivider = null;

    // No null checks are needed because both views are required and set in the constructor.
    // Detaching removes the listeners, which capture the fragment.
    view2131428086.setOnClickListener(null);
    view2131428086 = null;
    view2131427607.setOnClickListener(null);
    view2131427607 = null;
  }
}
