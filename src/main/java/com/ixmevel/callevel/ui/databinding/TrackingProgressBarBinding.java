/*
 * Holds typed references to the four views of the tracking progress bar layout: a focus arrow, a
 * progress bar, and min and max text views. inflate adds the layout's views straight into the
 * given parent and then binds that parent, so the parent itself becomes the root. bind also works
 * on any hierarchy that already holds these ids. Each field is set once in the private
 * constructor, so a binding either has all four views or is never built.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.NoFontMarginBaseTextView;
import com.ixmevel.callevel.ui.R;

public final class TrackingProgressBarBinding implements ViewBinding {
  private final View rootView;

  public final AppCompatImageView focusArrow;

  public final ProgressBar progressBar;

  public final NoFontMarginBaseTextView txtMaxValue;

  public final NoFontMarginBaseTextView txtMinValue;

  private TrackingProgressBarBinding(View rootView, AppCompatImageView focusArrow,
      ProgressBar progressBar, NoFontMarginBaseTextView txtMaxValue,
      NoFontMarginBaseTextView txtMinValue) {
    this.rootView = rootView;
    this.focusArrow = focusArrow;
    this.progressBar = progressBar;
    this.txtMaxValue = txtMaxValue;
    this.txtMinValue = txtMinValue;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static TrackingProgressBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The views are inflated into the parent, and the parent is the view that gets bound, so
    // without one there is nothing to bind. The check fails early and names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tracking_progress_bar, parent);
    return bind(parent);
  }

  public static TrackingProgressBarBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order. The first null breaks out of the block with id still holding
    // that view's id, so only the first missing view is named.
    missingId: {
      id = R.id.focus_arrow;
      AppCompatImageView focusArrow = ViewBindings.findChildViewById(rootView, id);
      if (focusArrow == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtMaxValue;
      NoFontMarginBaseTextView txtMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxValue == null) {
        break missingId;
      }

      id = R.id.txtMinValue;
      NoFontMarginBaseTextView txtMinValue = ViewBindings.findChildViewById(rootView, id);
      if (txtMinValue == null) {
        break missingId;
      }

      return new TrackingProgressBarBinding(rootView, focusArrow, progressBar, txtMaxValue,
          txtMinValue);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
