/*
 * Fills an ActivityHistoryViewHolder's view fields from its row view. These are four TextViews for
 * the weekday, full date, distance and duration, and one untyped section-header view. The required
 * lookups throw when an id is missing or a view's type does not match. unbind nulls every field
 * once and throws if the bindings were already cleared.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class ActivityHistoryViewHolder_ViewBinding implements Unbinder {
  private ActivityHistoryViewHolder target;

  public ActivityHistoryViewHolder_ViewBinding(ActivityHistoryViewHolder target, View source) {
    this.target = target;

    target.dayOfWeek = Utils.findRequiredViewAsType(source, R.id.day_of_week, "field 'dayOfWeek'", TextView.class);
    target.fullDate = Utils.findRequiredViewAsType(source, R.id.full_date, "field 'fullDate'", TextView.class);
    target.activityDistanceTextView = Utils.findRequiredViewAsType(source, R.id.activity_distance_textview, "field 'activityDistanceTextView'", TextView.class);
    // sectionHeader is looked up without a type, so any View subclass in the layout satisfies it.
    target.sectionHeader = Utils.findRequiredView(source, R.id.section_header, "field 'sectionHeader'");
    target.activityDuration = Utils.findRequiredViewAsType(source, R.id.activity_duration, "field 'activityDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityHistoryViewHolder target = this.target;
    // The null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayOfWeek = null;
    target.fullDate = null;
    target.activityDistanceTextView = null;
    target.sectionHeader = null;
    target.activityDuration = null;
  }
}
