/*
 * Butter Knife binder for PhotoView's six camera and sharing controls: capture, camera swap, flash
 * toggle, retake, share and save. Each required view is looked up, kept in its own binder field
 * and given a debounced click listener that calls the matching PhotoView method. The first four
 * handlers receive the clicked view, while share and save take no argument. unbind clears the
 * target, then detaches and drops every listener, and a second call throws IllegalStateException.
 */
package com.ixmevel.callevel.trips.share.view;

import android.view.View;

import com.ixmevel.callevel.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoView_ViewBinding implements Unbinder {
  private PhotoView target;

  /**
   * Each of these fields holds its view only so that unbind can remove the listener; all six are
   * non-null from the end of construction until unbind.
   */
  private View captureView;

  private View swapCameraFaceView;

  private View toggleFlashModeView;

  private View retakeView;

  private View shareView;

  private View saveView;

  public PhotoView_ViewBinding(final PhotoView target, View source) {
    this.target = target;

    // Reused for every lookup; each result is copied into its own field before the next lookup
    // overwrites this variable.
    View view;
    // Binding throws if any required id is missing, so a partly bound PhotoView never reaches the
    // caller.
    view = Utils.findRequiredView(source, R.id.rkCaptureButton, "method 'onCaptureClicked'");
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, passed on unchanged.
        target.onCaptureClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rkSwitchCameraButton, "method 'onSwapCameraFaceClicked'");
    swapCameraFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwapCameraFaceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rkFlashButton, "method 'onToggleFlashModeClicked'");
    toggleFlashModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleFlashModeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rkRetakeButton, "method 'onRetakeClicked'");
    retakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetakeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rkShareButton, "method 'onShareClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rkSaveButton, "method 'onSaveClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled before the listeners are detached, any later call fails fast at the
    // check above.
    this.target = null;

    captureView.setOnClickListener(null);
    captureView = null;
    swapCameraFaceView.setOnClickListener(null);
    swapCameraFaceView = null;
    toggleFlashModeView.setOnClickListener(null);
    toggleFlashModeView = null;
    retakeView.setOnClickListener(null);
    retakeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
