/*
 * Connects six clickable views in a PhotoView layout to their handler methods and later
 * disconnects them. The constructor looks up each required view in source, keeps a reference to it
 * and installs a debouncing click listener that calls the matching PhotoView method. unbind drops
 * the target, clears every listener and releases every kept view.
 */
package com.ixmevel.callevel.trips.shareversiontwo.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class PhotoView_ViewBinding implements Unbinder {
  private PhotoView target;

  /**
   * Each view field keeps one clicked view so that unbind can remove its listener.
   */
  private View view2131429307;

  private View view2131429310;

  private View view2131429308;

  private View view2131429327;

  private View view2131429329;

  private View view2131429328;

  public PhotoView_ViewBinding(final PhotoView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and its description string names the handler
    // that needed the view.
    view = Utils.findRequiredView(source, R.id.camera_controls_capture, "method 'onCaptureClicked'");
    view2131429307 = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners and re-enables
    // it on a posted runnable. A second tap before that runnable runs, on this button or another
    // bound one, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_controls_swap_camera_face, "method 'onSwapCameraFaceClicked'");
    view2131429310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwapCameraFaceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_controls_flash, "method 'onToggleFlashModeClicked'");
    view2131429308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleFlashModeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_preview_retake, "method 'onRetakeClicked'");
    view2131429327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetakeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_photo_share_menu_item, "method 'onShareClicked'");
    view2131429329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onShareClicked and onSaveClicked take no parameter, so the clicked view is not passed
        // on.
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_preview_save, "method 'onSaveClicked'");
    view2131429328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws rather than doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the PhotoView.
    view2131429307.setOnClickListener(null);
    view2131429307 = null;
    view2131429310.setOnClickListener(null);
    view2131429310 = null;
    view2131429308.setOnClickListener(null);
    view2131429308 = null;
    view2131429327.setOnClickListener(null);
    view2131429327 = null;
    view2131429329.setOnClickListener(null);
    view2131429329 = null;
    view2131429328.setOnClickListener(null);
    view2131429328 = null;
  }
}
