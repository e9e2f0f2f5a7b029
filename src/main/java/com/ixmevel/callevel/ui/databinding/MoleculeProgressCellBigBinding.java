/*
 * Binds the molecule_progress_cell_big layout to a LinearLayout root and nine required children.
 * These include an avatar, text fields, an info ConstraintLayout, the project's own ProgressBar
 * and a shimmer container. inflate builds the tree and calls bind. bind resolves each id in a
 * fixed order and constructs the holder only if all nine are present. The class keeps no state
 * beyond these final references.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.progress.ProgressBar;
import com.google.android.material.imageview.ShapeableImageView;

public final class MoleculeProgressCellBigBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView asset;

  public final ShapeableImageView avatar;

  public final TextView endSubtitle;

  public final ConstraintLayout info;

  public final TextView percentage;

  /**
   * This field uses the ProgressBar from the ui.progress package, not android.widget.ProgressBar.
   * The view with id progress_bar must be an instance of that class, or the typed lookup fails
   * with ClassCastException.
   */
  public final ProgressBar progressBar;

  /**
   * Shimmer placeholder container from the shimmer library. bind only requires that it exists, and
   * nothing in this class starts or stops the effect.
   */
  public final ShimmerFrameLayout shimmerContainer;

  public final TextView startSubtitle;

  public final TextView title;

  private MoleculeProgressCellBigBinding(LinearLayout rootView, ImageView asset,
      ShapeableImageView avatar, TextView endSubtitle, ConstraintLayout info, TextView percentage,
      ProgressBar progressBar, ShimmerFrameLayout shimmerContainer, TextView startSubtitle,
      TextView title) {
    this.rootView = rootView;
    this.asset = asset;
    this.avatar = avatar;
    this.endSubtitle = endSubtitle;
    this.info = info;
    this.percentage = percentage;
    this.progressBar = progressBar;
    this.shimmerContainer = shimmerContainer;
    this.startSubtitle = startSubtitle;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MoleculeProgressCellBigBinding inflate(LayoutInflater inflater) {
    // Produces a detached cell, so the caller is responsible for adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  public static MoleculeProgressCellBigBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, supplies only layout params. Attachment happens through the addView
    // call below when requested. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.molecule_progress_cell_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoleculeProgressCellBigBinding bind(View rootView) {
    int id;
    // The order is asset, avatar, end_subtitle, info, percentage, progress_bar, shimmer_container,
    // start_subtitle, title. For example, if percentage is absent, the first four views are found
    // and dropped, and id is left at R.id.percentage.
    missingId: {
      id = R.id.asset;
      ImageView asset = ViewBindings.findChildViewById(rootView, id);
      if (asset == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.end_subtitle;
      TextView endSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (endSubtitle == null) {
        break missingId;
      }

      id = R.id.info;
      ConstraintLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The generic lookup is assigned to the custom ProgressBar type. A view with this id but of
      // another class therefore throws ClassCastException here, not a null result.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmer_container;
      ShimmerFrameLayout shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      id = R.id.start_subtitle;
      TextView startSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (startSubtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout whose root has another type throws
      // ClassCastException after all nine lookups have succeeded.
      return new MoleculeProgressCellBigBinding((LinearLayout) rootView, asset, avatar, endSubtitle,
          info, percentage, progressBar, shimmerContainer, startSubtitle, title);
    }
    // Turns the id left by the failed step into its resource name, so the message identifies which
    // of the nine views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
