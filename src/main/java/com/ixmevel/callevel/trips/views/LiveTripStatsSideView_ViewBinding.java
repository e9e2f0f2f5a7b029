/*
 * Fills a LiveTripStatsSideView's fields from its layout. For each of four stats (current pace,
 * average pace, heart rate, calories) it binds a value text, a label and a section layout, plus
 * the heart icon, three bottom borders and the side stats container. No click handlers are
 * attached, so unbind only nulls the fields, and a second unbind throws.
 */
package com.ixmevel.callevel.trips.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class LiveTripStatsSideView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's null check relies on this.
   */
  private LiveTripStatsSideView target;

  public LiveTripStatsSideView_ViewBinding(LiveTripStatsSideView target, View source) {
    this.target = target;

    // Typed lookups throw if the view is missing or is not of the given class, so the layout must
    // provide every one of these ids with a matching widget type.
    target.currentPaceTextView = Utils.findRequiredViewAsType(source, R.id.current_pace_text_view, "field 'currentPaceTextView'", TextView.class);
    target.currentPaceLabel = Utils.findRequiredViewAsType(source, R.id.current_pace_label, "field 'currentPaceLabel'", TextView.class);
    target.currentPaceSection = Utils.findRequiredViewAsType(source, R.id.current_pace_section, "field 'currentPaceSection'", RelativeLayout.class);
    target.averagePaceTextView = Utils.findRequiredViewAsType(source, R.id.average_pace_text_view, "field 'averagePaceTextView'", TextView.class);
    target.averagePaceLabel = Utils.findRequiredViewAsType(source, R.id.average_pace_label, "field 'averagePaceLabel'", TextView.class);
    target.averagePaceSection = Utils.findRequiredViewAsType(source, R.id.average_pace_section, "field 'averagePaceSection'", RelativeLayout.class);
    target.heartrateTextView = Utils.findRequiredViewAsType(source, R.id.heartrate_text_view, "field 'heartrateTextView'", TextView.class);
    target.heartrateLabel = Utils.findRequiredViewAsType(source, R.id.heartrate_label, "field 'heartrateLabel'", TextView.class);
    target.heartRateSection = Utils.findRequiredViewAsType(source, R.id.heart_rate_section, "field 'heartRateSection'", RelativeLayout.class);
    target.caloriesTextView = Utils.findRequiredViewAsType(source, R.id.calories_text_view, "field 'caloriesTextView'", TextView.class);
    target.caloriesLabel = Utils.findRequiredViewAsType(source, R.id.calories_label, "field 'caloriesLabel'", TextView.class);
    target.caloriesSection = Utils.findRequiredViewAsType(source, R.id.calories_section, "field 'caloriesSection'", RelativeLayout.class);
    target.heartIcon = Utils.findRequiredViewAsType(source, R.id.heart_icon, "field 'heartIcon'", ImageView.class);
    // The three borders use plain findRequiredView because they are assigned as a plain View; only
    // current pace, average pace and heart rate have a border, calories does not.
    target.currentPaceBottomBorder = Utils.findRequiredView(source, R.id.current_pace_bottom_border, "field 'currentPaceBottomBorder'");
    target.averagePaceBottomBorder = Utils.findRequiredView(source, R.id.average_pace_bottom_border, "field 'averagePaceBottomBorder'");
    target.heartRateBottomBorder = Utils.findRequiredView(source, R.id.heart_rate_bottom_border, "field 'heartRateBottomBorder'");
    target.sideStats = Utils.findRequiredViewAsType(source, R.id.side_stats, "field 'sideStats'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be nulled before the fields are cleared through the
    // copy.
    LiveTripStatsSideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the layout's widgets.
    target.currentPaceTextView = null;
    target.currentPaceLabel = null;
    target.currentPaceSection = null;
    target.averagePaceTextView = null;
    target.averagePaceLabel = null;
    target.averagePaceSection = null;
    target.heartrateTextView = null;
    target.heartrateLabel = null;
    target.heartRateSection = null;
    target.caloriesTextView = null;
    target.caloriesLabel = null;
    target.caloriesSection = null;
    target.heartIcon = null;
    target.currentPaceBottomBorder = null;
    target.averagePaceBottomBorder = null;
    target.heartRateBottomBorder = null;
    target.sideStats = null;
  }
}
