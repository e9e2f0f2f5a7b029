/*
 * Binds the tracking_progress_bar layout, whose views inflate places directly into the supplied
 * parent before bind gathers them from it. bind resolves four required views in a fixed order: the
 * arrow image, the progress bar, then the max and min labels. It throws on the first one absent,
 * so a returned instance holds non-null references to all four.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.NoFontMarginBaseTextView;

import java.util.Objects;

public final class TrackingProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView focusArrow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NoFontMarginBaseTextView txtMaxValue;

  @NonNull
  public final NoFontMarginBaseTextView txtMinValue;

  private TrackingProgressBarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView focusArrow, @NonNull ProgressBar progressBar,
      @NonNull NoFontMarginBaseTextView txtMaxValue,
      @NonNull NoFontMarginBaseTextView txtMinValue) {
    this.rootView = rootView;
    this.focusArrow = focusArrow;
    this.progressBar = progressBar;
    this.txtMaxValue = txtMaxValue;
    this.txtMinValue = txtMinValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The inflated views become children of parent, so bind runs on parent itself, and getRoot
    // later returns that same parent.
    inflater.inflate(R.layout.tracking_progress_bar, parent);
    return TrackingProgressBarBinding.bind(parent);
  }

  @NonNull
  public static TrackingProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this labelled block skips the constructor and lands on the throw below,
    // carrying whichever ID was assigned last. For example, a missing txtMaxValue leaves id as
    // R.id.txtMaxValue after focus_arrow and progressBar were found.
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
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
