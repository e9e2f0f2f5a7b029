/*
 * Binds the live trip screen layout, which exists in more than one variant, so some views are
 * looked up as required and others, such as the footers and the rotate button, may be absent. bind
 * walks the ids in a fixed order and stops at the first missing required view, reporting it by
 * name, while optional lookups just store null. The resulting object holds every view for the
 * lifetime of the binding. Callers must null-check the @Nullable fields, because which ones are
 * present depends on the layout variant that was inflated.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class LiveTripLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout cameraButton;

  @NonNull
  public final AppCompatImageView countdownOverlay;

  @NonNull
  public final BaseTextView countdownText;

  @Nullable
  public final ConstraintLayout footerLayout;

  @Nullable
  public final RelativeLayout footerPauseLayout;

  @Nullable
  public final RelativeLayout footerResumeLayout;

  @Nullable
  public final ConstraintLayout footerRotatedLayout;

  @Nullable
  public final LinearLayout footerRotatedPauseLayout;

  @Nullable
  public final LinearLayout footerRotatedResumeLayout;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final FrameLayout pausedcameraButton;

  @NonNull
  public final FrameLayout pausedsettingsButton;

  @NonNull
  public final ImageButton resumeButton;

  /**
   * Null in variants without a rotate control; read it with a null check, like the footer fields.
   */
  @Nullable
  public final FrameLayout rotateButton;

  @NonNull
  public final FrameLayout settingsButton;

  @NonNull
  public final ImageButton stopButton;

  @NonNull
  public final FrameLayout viewPagerContainer;

  private LiveTripLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout cameraButton, @NonNull AppCompatImageView countdownOverlay,
      @NonNull BaseTextView countdownText, @Nullable ConstraintLayout footerLayout,
      @Nullable RelativeLayout footerPauseLayout, @Nullable RelativeLayout footerResumeLayout,
      @Nullable ConstraintLayout footerRotatedLayout,
      @Nullable LinearLayout footerRotatedPauseLayout,
      @Nullable LinearLayout footerRotatedResumeLayout, @NonNull ImageButton pauseButton,
      @NonNull FrameLayout pausedcameraButton, @NonNull FrameLayout pausedsettingsButton,
      @NonNull ImageButton resumeButton, @Nullable FrameLayout rotateButton,
      @NonNull FrameLayout settingsButton, @NonNull ImageButton stopButton,
      @NonNull FrameLayout viewPagerContainer) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.countdownOverlay = countdownOverlay;
    this.countdownText = countdownText;
    this.footerLayout = footerLayout;
    this.footerPauseLayout = footerPauseLayout;
    this.footerResumeLayout = footerResumeLayout;
    this.footerRotatedLayout = footerRotatedLayout;
    this.footerRotatedPauseLayout = footerRotatedPauseLayout;
    this.footerRotatedResumeLayout = footerRotatedResumeLayout;
    this.pauseButton = pauseButton;
    this.pausedcameraButton = pausedcameraButton;
    this.pausedsettingsButton = pausedsettingsButton;
    this.resumeButton = resumeButton;
    this.rotateButton = rotateButton;
    this.settingsButton = settingsButton;
    this.stopButton = stopButton;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTripLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTripLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from the
    // parent and returns the inflated root itself rather than the parent. The root is then
    // attached to the parent by hand, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.live_trip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTripLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // break missingId leaves this block and drops to the error path below; the normal exit is the
    // return at its end.
    missingId: {
      id = R.id.cameraButton;
      // findChildViewById is generic, so a view with this id but an incompatible class fails with
      // ClassCastException at this assignment rather than returning null.
      FrameLayout cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.countdownOverlay;
      AppCompatImageView countdownOverlay = ViewBindings.findChildViewById(rootView, id);
      if (countdownOverlay == null) {
        break missingId;
      }

      id = R.id.countdownText;
      BaseTextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // Optional in some layout variants.
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.footerLayout);

      // The pause and resume footers are optional too: portrait layouts have these two, rotated
      // layouts the rotated pair.
      RelativeLayout footerPauseLayout = ViewBindings.findChildViewById(rootView, R.id.footerPauseLayout);

      RelativeLayout footerResumeLayout = ViewBindings.findChildViewById(rootView, R.id.footerResumeLayout);

      ConstraintLayout footerRotatedLayout = ViewBindings.findChildViewById(rootView,
          R.id.footerRotatedLayout);

      LinearLayout footerRotatedPauseLayout = ViewBindings.findChildViewById(rootView,
          R.id.footerRotatedPauseLayout);

      LinearLayout footerRotatedResumeLayout = ViewBindings.findChildViewById(rootView,
          R.id.footerRotatedResumeLayout);

      // The optional lookups above leave id untouched, so it still holds countdownText's id here.
      // That stale value never reaches the error message, because each break follows a fresh
      // assignment to id, as this one does.
      id = R.id.pauseButton;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.pausedcameraButton;
      FrameLayout pausedcameraButton = ViewBindings.findChildViewById(rootView, id);
      if (pausedcameraButton == null) {
        break missingId;
      }

      id = R.id.pausedsettingsButton;
      FrameLayout pausedsettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (pausedsettingsButton == null) {
        break missingId;
      }

      id = R.id.resumeButton;
      ImageButton resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      // Looked up without touching id, so a missing rotate button neither stops the bind nor
      // changes which name a later error reports.
      FrameLayout rotateButton = ViewBindings.findChildViewById(rootView, R.id.rotateButton);

      id = R.id.settingsButton;
      FrameLayout settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      ImageButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.viewPagerContainer;
      FrameLayout viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a variant whose root has another type fails here
      // with ClassCastException, after all lookups have succeeded.
      return new LiveTripLayoutBinding((RelativeLayout) rootView, cameraButton, countdownOverlay,
          countdownText, footerLayout, footerPauseLayout, footerResumeLayout, footerRotatedLayout,
          footerRotatedPauseLayout, footerRotatedResumeLayout, pauseButton, pausedcameraButton,
          pausedsettingsButton, resumeButton, rotateButton, settingsButton, stopButton,
          viewPagerContainer);
    }
    // Example: if stopButton is absent, id equals R.id.stopButton when the break runs, and the
    // message ends with :id/stopButton from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
