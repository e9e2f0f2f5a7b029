/*
 * View binding for the progress_bar_cell layout: inflate adds the layout's views directly into the
 * given parent, and bind then finds seven child views by ID under a root and keeps them as public
 * fields. When created through inflate, the stored root is the parent container itself rather than
 * a separate view. If any required child is absent, bind throws and names the missing resource.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public final class ProgressBarCellBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final ImageView bigSquareAvatarPadded;

  @NonNull public final AppCompatImageView imvStartIcon;

  @NonNull public final BaseTextView labelEnd;

  @NonNull public final BaseTextView labelSubtitle;

  @NonNull public final BaseTextView labelTitle;

  @NonNull public final LinearLayout photoLayout;

  @NonNull public final TrackingProgressBar trackingProgressBar;

  private ProgressBarCellBinding(@NonNull View rootView,
      @NonNull ImageView bigSquareAvatarPadded, @NonNull AppCompatImageView imvStartIcon,
      @NonNull BaseTextView labelEnd, @NonNull BaseTextView labelSubtitle,
      @NonNull BaseTextView labelTitle, @NonNull LinearLayout photoLayout,
      @NonNull TrackingProgressBar trackingProgressBar) {
    this.rootView = rootView;
    this.bigSquareAvatarPadded = bigSquareAvatarPadded;
    this.imvStartIcon = imvStartIcon;
    this.labelEnd = labelEnd;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
    this.photoLayout = photoLayout;
    this.trackingProgressBar = trackingProgressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent passed to inflate, or whatever view was passed to bind.
    return rootView;
  }

  @NonNull
  public static ProgressBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated straight into parent, which then also serves as the binding root, so
    // a null parent is rejected explicitly rather than trusting the annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to a non-null parent, which is why bind can
    // search parent for them.
    inflater.inflate(R.layout.progress_bar_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressBarCellBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this block, so reaching the return proves all seven views
    // exist; lookup order decides which ID is reported, e.g. with labelEnd and labelTitle both
    // absent, labelEnd is named.
    missingId: {
      id = R.id.big_square_avatar_padded;
      ImageView bigSquareAvatarPadded = ViewBindings.findChildViewById(rootView, id);
      if (bigSquareAvatarPadded == null) {
        break missingId;
      }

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

      id = R.id.photo_layout;
      LinearLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.trackingProgressBar;
      TrackingProgressBar trackingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (trackingProgressBar == null) {
        break missingId;
      }

      return new ProgressBarCellBinding(rootView, bigSquareAvatarPadded, imvStartIcon, labelEnd,
          labelSubtitle, labelTitle, photoLayout, trackingProgressBar);
    }
    // Reached only after a break; converts the numeric ID into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
