/*
 * Fills a TripStatsView's fields with its views: the root layout, the distance block, and the text
 * views for the distance, time and pace values and their labels. Each view is looked up under the
 * source view and checked against its expected type. unbind clears all eight fields and marks the
 * binding spent, so a second call throws IllegalStateException.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TripStatsView_ViewBinding implements Unbinder {
  private TripStatsView target;

  public TripStatsView_ViewBinding(TripStatsView target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, 2131429809, "field 'rootLayout'", LinearLayout.class);
    target.distanceLayout = Utils.findRequiredViewAsType(source, 2131428027, "field 'distanceLayout'", LinearLayout.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, 2131428013, "field 'distanceTextView'", TextView.class);
    target.distanceLabel = Utils.findRequiredViewAsType(source, 2131428021, "field 'distanceLabel'", TextView.class);
    // The time view's id comes from butterknife.R rather than a numeric literal like its
    // neighbours; the lookup and type check work the same way.
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTextView'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, 2131429691, "field 'timeLabel'", TextView.class);
    target.paceTextView = Utils.findRequiredViewAsType(source, 2131428955, "field 'paceTextView'", TextView.class);
    target.paceLabel = Utils.findRequiredViewAsType(source, 2131428961, "field 'paceLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    TripStatsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what lets the check above detect a repeated
    // unbind.
    this.target = null;

    target.rootLayout = null;
    target.distanceLayout = null;
    target.distanceTextView = null;
    target.distanceLabel = null;
    target.timeTextView = null;
    target.timeLabel = null;
    target.paceTextView = null;
    target.paceLabel = null;
  }
}
