/*
 * Binds a LiveTripStopwatchFragment to its layout. The constructor resolves fourteen required
 * views under the root and assigns each to a fragment field: the time display, the clock face and
 * hands, the heart-rate readout, bars and zone labels, and the background. Nothing here handles
 * clicks, so the class holds only the fragment reference. unbind, which must run at most once,
 * simply nulls those fourteen fields.
 */
package com.ixmevel.callevel.trips;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.ResizeTextView;

public class LiveTripStopwatchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, so it also marks whether the bindings are still live.
   */
  private LiveTripStopwatchFragment target;

  /**
   * target need not be final here, because no listener captures it.
   */
  public LiveTripStopwatchFragment_ViewBinding(LiveTripStopwatchFragment target, View source) {
    this.target = target;

    // Any missing id, or a view not of the given class, throws an error naming the field from the
    // quoted text, so the layout must contain all fourteen views with matching types.
    target.timeDisplayString = Utils.findRequiredViewAsType(source, R.id.time_display_string, "field 'timeDisplayString'", ResizeTextView.class);
    target.indoorClockMinuteHand = Utils.findRequiredViewAsType(source, R.id.indoor_clock_minute_hand, "field 'indoorClockMinuteHand'", ImageView.class);
    target.indoorClockSecondHand = Utils.findRequiredViewAsType(source, R.id.indoor_clock_second_hand, "field 'indoorClockSecondHand'", ImageView.class);
    target.indoorHeartRateBarsEmptyImageView = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_bars_empty_image_view, "field 'indoorHeartRateBarsEmptyImageView'", ImageView.class);
    target.indoorHeartRateHeartIcon = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_heart_icon, "field 'indoorHeartRateHeartIcon'", ImageView.class);
    target.indoorHeartRateReading = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_reading, "field 'indoorHeartRateReading'", TextView.class);
    target.indoorHeartRateBPMLabel = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_bpm_label, "field 'indoorHeartRateBPMLabel'", TextView.class);
    target.indoorHeartRateCircleLayout = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_circle_layout, "field 'indoorHeartRateCircleLayout'", LinearLayout.class);
    target.indoorHeartRateBarsImageView = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_bars_image_view, "field 'indoorHeartRateBarsImageView'", ImageView.class);
    target.indoorHeartRateBarsFrameLayout = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_bars_frame_layout, "field 'indoorHeartRateBarsFrameLayout'", FrameLayout.class);
    target.indoorHeartRateZoneLabelTextView = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_zone_label_text_view, "field 'indoorHeartRateZoneLabelTextView'", TextView.class);
    target.indoorHeartRateZoneTextView = Utils.findRequiredViewAsType(source, R.id.indoor_heart_rate_zone_text_view, "field 'indoorHeartRateZoneTextView'", TextView.class);
    target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.background_layout, "field 'backgroundLayout'", RelativeLayout.class);
    target.indoorClockFaceImageView = Utils.findRequiredViewAsType(source, R.id.indoor_clock_face_image_view, "field 'indoorClockFaceImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveTripStopwatchFragment target = this.target;
    // A second call throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment holds no references to these views, and any later use of these
    // fields in the fragment sees null.
    target.timeDisplayString = null;
    target.indoorClockMinuteHand = null;
    target.indoorClockSecondHand = null;
    target.indoorHeartRateBarsEmptyImageView = null;
    target.indoorHeartRateHeartIcon = null;
    target.indoorHeartRateReading = null;
    target.indoorHeartRateBPMLabel = null;
    target.indoorHeartRateCircleLayout = null;
    target.indoorHeartRateBarsImageView = null;
    target.indoorHeartRateBarsFrameLayout = null;
    target.indoorHeartRateZoneLabelTextView = null;
    target.indoorHeartRateZoneTextView = null;
    target.backgroundLayout = null;
    target.indoorClockFaceImageView = null;
  }
}
