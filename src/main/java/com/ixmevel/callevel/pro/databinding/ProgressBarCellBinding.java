/*
 * Binds a progress cell layout with a start icon, title, subtitle and end labels, and a
 * TrackingProgressBar. inflate adds the layout's children into parent and binds parent as the
 * root; bind takes any root holding the five ids. Lookup is all or nothing: a binding object
 * exists only when every required view is found, and otherwise bind throws. Callers therefore
 * never see a partly filled binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public final class ProgressBarCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imvStartIcon;

  @NonNull
  public final BaseTextView labelEnd;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  @NonNull
  public final TrackingProgressBar trackingProgressBar;

  private ProgressBarCellBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imvStartIcon, @NonNull BaseTextView labelEnd,
      @NonNull BaseTextView labelSubtitle, @NonNull BaseTextView labelTitle,
      @NonNull TrackingProgressBar trackingProgressBar) {
    this.rootView = rootView;
    this.imvStartIcon = imvStartIcon;
    this.labelEnd = labelEnd;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
    this.trackingProgressBar = trackingProgressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit null check fails before inflation, naming parent, instead of letting the
    // inflater run without a parent to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.progress_bar_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressBarCellBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // Lookups run imvStartIcon, labelEnd, labelSubtitle, labelTitle, then trackingProgressBar.
    // Each sets id before searching, so when the block is left by a break, id is the id of the
    // first view not found.
    missingId: {
      id = R.id.imvStartIcon;
      AppCompatImageView imvStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvStartIcon == null) {
        break missingId;
      }

      id = R.id.labelEnd;
      BaseTextView labelEnd = ViewBindings.findChildViewById(rootView, id);
      if (labelEnd == null) {
        break missingId;
      }

      id = R.id.labelSubtitle;
      BaseTextView labelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (labelSubtitle == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      BaseTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.trackingProgressBar;
      TrackingProgressBar trackingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (trackingProgressBar == null) {
        break missingId;
      }

      return new ProgressBarCellBinding(rootView, imvStartIcon, labelEnd, labelSubtitle, labelTitle,
          trackingProgressBar);
    }
    // Resolving id through the root's resources gives a name in package:type/entry form for the
    // message. For example, if labelEnd was missing, the name ends in id/labelEnd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
