/*
 * Wires a LiveTripActivity to the views of an inflated layout. The constructor looks up each view
 * under the given root, stores it in the activity's fields and attaches click listeners that
 * forward taps to the activity's handler methods. Every view that gets a listener is also kept in
 * a private field here, so that unbind can later detach that listener and drop the reference.
 * unbind must run at most once, after the constructor, and leaves the activity's view fields null.
 */
package com.ixmevel.callevel.trips;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveTripActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are still live.
   */
  private LiveTripActivity target;

  /**
   * Each of these View fields holds a view that received a click listener, kept only so unbind can
   * remove that listener; the last one, for the flip button, may stay null.
   */
  private View view2131428958;

  private View view2131427727;

  private View view2131429357;

  private View view2131429158;

  private View view2131429526;

  private View view2131428960;

  private View view2131428961;

  private View view2131429184;

  public LiveTripActivity_ViewBinding(final LiveTripActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener, so the cast and the listener act
    // on the same lookup.
    View view;
    // Required lookups throw if the id is absent or the view has another type; the quoted text
    // names the field in that error.
    target.countdownOverlay = Utils.findRequiredViewAsType(source, R.id.countdown_overlay, "field 'countdownOverlay'", ImageView.class);
    target.countdownText = Utils.findRequiredViewAsType(source, R.id.countdown_text, "field 'countdownText'", TextView.class);
    // Looked up once as a plain View and then cast for the field, so the listener sits on the same
    // instance the field holds.
    view = Utils.findRequiredView(source, R.id.pause_button, "field 'pauseButton' and method 'onPauseClick'");
    target.pauseButton = Utils.castView(view, R.id.pause_button, "field 'pauseButton'", ImageButton.class);
    view2131428958 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a quick
    // double tap does not call onPauseClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick();
      }
    });
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'footerLayout'", RelativeLayout.class);
    target.viewPagerContainer = Utils.findRequiredViewAsType(source, R.id.view_pager_container, "field 'viewPagerContainer'", FrameLayout.class);
    // No cast is applied, so cameraButton receives the plain View.
    view = Utils.findRequiredView(source, R.id.camera_button, "field 'cameraButton' and method 'onCameraButtonClick'");
    target.cameraButton = view;
    view2131427727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button, "field 'settingsButton' and method 'onOptionsButtonClick'");
    target.settingsButton = view;
    view2131429357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onOptionsButtonClick receives whichever of
        // settingsButton or pausedsettingsButton fired.
        target.onOptionsButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resume_button, "field 'resumeButton' and method 'onResumePressed'");
    target.resumeButton = Utils.castView(view, R.id.resume_button, "field 'resumeButton'", ImageButton.class);
    view2131429158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResumePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_button, "field 'stopButton' and method 'onStopPressed'");
    target.stopButton = Utils.castView(view, R.id.stop_button, "field 'stopButton'", ImageButton.class);
    view2131429526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopPressed();
      }
    });
    // Optional lookups return null when the layout lacks the id, so footerPauseLayout,
    // footerResumeLayout and the two rotated layouts below may be null and must be checked before
    // use.
    target.footerPauseLayout = Utils.findOptionalViewAsType(source, R.id.footer_pause_layout, "field 'footerPauseLayout'", RelativeLayout.class);
    target.footerResumeLayout = Utils.findOptionalViewAsType(source, R.id.footer_resume_layout, "field 'footerResumeLayout'", RelativeLayout.class);
    // Uses the same handler as cameraButton, and both camera buttons are required.
    view = Utils.findRequiredView(source, R.id.paused_camera_button, "field 'pausedcameraButton' and method 'onCameraButtonClick'");
    target.pausedcameraButton = view;
    view2131428960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.paused_settings_button, "field 'pausedsettingsButton' and method 'onOptionsButtonClick'");
    target.pausedsettingsButton = view;
    view2131428961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsButtonClick(p0);
      }
    });
    target.footerRotatedPauseLayout = Utils.findOptionalViewAsType(source, R.id.footer_rotated_pause_layout, "field 'footerRotatedPauseLayout'", LinearLayout.class);
    target.footerRotatedResumeLayout = Utils.findOptionalViewAsType(source, R.id.footer_rotated_resume_layout, "field 'footerRotatedResumeLayout'", LinearLayout.class);
    // The flip button has no field on the activity and may be absent; when findViewById returns
    // null, no listener is set and view2131429184 stays null.
    view = source.findViewById(R.id.flip_button);
    if (view != null) {
      view2131429184 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFlipButtonClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    LiveTripActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the activity.
    this.target = null;

    target.countdownOverlay = null;
    target.countdownText = null;
    target.pauseButton = null;
    target.footerLayout = null;
    target.viewPagerContainer = null;
    target.cameraButton = null;
    target.settingsButton = null;
    target.resumeButton = null;
    target.stopButton = null;
    target.footerPauseLayout = null;
    target.footerResumeLayout = null;
    target.pausedcameraButton = null;
    target.pausedsettingsButton = null;
    target.footerRotatedPauseLayout = null;
    target.footerRotatedResumeLayout = null;

    // Each anonymous listener captures target, so leaving them attached would keep the activity
    // reachable from its views. These seven are dereferenced without a check because the
    // constructor always sets them.
    view2131428958.setOnClickListener(null);
    view2131428958 = null;
    view2131427727.setOnClickListener(null);
    view2131427727 = null;
    view2131429357.setOnClickListener(null);
    view2131429357 = null;
    view2131429158.setOnClickListener(null);
    view2131429158 = null;
    view2131429526.setOnClickListener(null);
    view2131429526 = null;
    view2131428960.setOnClickListener(null);
    view2131428960 = null;
    view2131428961.setOnClickListener(null);
    view2131428961 = null;
    // Only the flip button's field can be null here.
    if (view2131429184 != null) {
      view2131429184.setOnClickListener(null);
      view2131429184 = null;
    }
  }
}
