/*
 * Binds the lock-screen tracking widget layout. It uses the same fourteen child ids and field
 * types as the home-screen binding but inflates widget_tracking_lockscreen. Its root is a
 * RelativeLayout holding an action container, transport controls, a start label, and icon and text
 * views for distance, pace and time. bind must find every child by id before it builds the
 * binding. The first id that cannot be found ends the lookups and is reported in a
 * NullPointerException.
 */
package com.ixmevel.callevel.trips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.trips.R;

public final class WidgetTrackingLockscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as LinearLayout; the view with this id in the lock-screen layout must be of that type
   * for the assignment in bind to hold.
   */
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView activityImageView;

  @NonNull
  public final ImageView distanceImageView;

  @NonNull
  public final TextView distanceTextView;

  /**
   * The unit label is kept apart from distanceTextView so the two can be updated independently.
   */
  @NonNull
  public final TextView distanceUnitsTextView;

  @NonNull
  public final ImageView paceImageView;

  @NonNull
  public final TextView paceTextView;

  @NonNull
  public final TextView paceUnitsTextView;

  /**
   * Both pause and resume views are required, even if the widget shows only one of them at a time.
   */
  @NonNull
  public final ImageView pauseImageView;

  @NonNull
  public final ImageView resumeImageView;

  @NonNull
  public final TextView startTextView;

  @NonNull
  public final ImageView stopImageView;

  @NonNull
  public final ImageView timeImageView;

  @NonNull
  public final TextView timeTextView;

  /**
   * Only bind calls this, after all fourteen lookups have succeeded.
   */
  private WidgetTrackingLockscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull ImageView activityImageView,
      @NonNull ImageView distanceImageView, @NonNull TextView distanceTextView,
      @NonNull TextView distanceUnitsTextView, @NonNull ImageView paceImageView,
      @NonNull TextView paceTextView, @NonNull TextView paceUnitsTextView,
      @NonNull ImageView pauseImageView, @NonNull ImageView resumeImageView,
      @NonNull TextView startTextView, @NonNull ImageView stopImageView,
      @NonNull ImageView timeImageView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.activityImageView = activityImageView;
    this.distanceImageView = distanceImageView;
    this.distanceTextView = distanceTextView;
    this.distanceUnitsTextView = distanceUnitsTextView;
    this.paceImageView = paceImageView;
    this.paceTextView = paceTextView;
    this.paceUnitsTextView = paceUnitsTextView;
    this.pauseImageView = pauseImageView;
    this.resumeImageView = resumeImageView;
    this.startTextView = startTextView;
    this.stopImageView = stopImageView;
    this.timeImageView = timeImageView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTrackingLockscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTrackingLockscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false; the caller's flag is handled by the explicit
    // addView that follows.
    View root = inflater.inflate(R.layout.widget_tracking_lockscreen, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTrackingLockscreenBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported
    int id;
    // The labeled block lets any failed lookup skip straight to the error path and bypass
    // construction.
    missingId: {
      // Order matters for the error message: a layout missing both actionLayout and timeTextView
      // reports only actionLayout.
      id = R.id.actionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.activityImageView;
      ImageView activityImageView = ViewBindings.findChildViewById(rootView, id);
      if (activityImageView == null) {
        break missingId;
      }

      id = R.id.distanceImageView;
      ImageView distanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (distanceImageView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceUnitsTextView;
      TextView distanceUnitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitsTextView == null) {
        break missingId;
      }

      id = R.id.paceImageView;
      ImageView paceImageView = ViewBindings.findChildViewById(rootView, id);
      if (paceImageView == null) {
        break missingId;
      }

      id = R.id.paceTextView;
      TextView paceTextView = ViewBindings.findChildViewById(rootView, id);
      if (paceTextView == null) {
        break missingId;
      }

      id = R.id.paceUnitsTextView;
      TextView paceUnitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (paceUnitsTextView == null) {
        break missingId;
      }

      // Getting here means the first eight lookups, from actionLayout to paceUnitsTextView, all
      // succeeded.
      id = R.id.pauseImageView;
      ImageView pauseImageView = ViewBindings.findChildViewById(rootView, id);
      if (pauseImageView == null) {
        break missingId;
      }

      id = R.id.resumeImageView;
      ImageView resumeImageView = ViewBindings.findChildViewById(rootView, id);
      if (resumeImageView == null) {
        break missingId;
      }

      id = R.id.startTextView;
      TextView startTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTextView == null) {
        break missingId;
      }

      id = R.id.stopImageView;
      ImageView stopImageView = ViewBindings.findChildViewById(rootView, id);
      if (stopImageView == null) {
        break missingId;
      }

      id = R.id.timeImageView;
      ImageView timeImageView = ViewBindings.findChildViewById(rootView, id);
      if (timeImageView == null) {
        break missingId;
      }

      // The final lookup; if it succeeds, construction is guaranteed to receive no nulls.
      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast assumes the lock-screen layout root is a RelativeLayout.
      return new WidgetTrackingLockscreenBinding((RelativeLayout) rootView, actionLayout,
          activityImageView, distanceImageView, distanceTextView, distanceUnitsTextView,
          paceImageView, paceTextView, paceUnitsTextView, pauseImageView, resumeImageView,
          startTextView, stopImageView, timeImageView, timeTextView);
    }
    // Reached only through a break. id still holds the failed lookup's value, which is resolved to
    // a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
