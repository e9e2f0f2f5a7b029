/*
 * Binds a layout whose views are inflated directly into a caller-supplied parent, so that parent
 * becomes the binding's root and is typed only as View. The parent is required, and there is no
 * way to inflate the layout detached. bind then finds fullScreenProgressBar under the parent,
 * throwing a NullPointerException naming the id if it is absent.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class FullScreenContentLoadingProgressBarLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout fullScreenProgressBar;

  private FullScreenContentLoadingProgressBarLayoutBinding(@NonNull View rootView,
      @NonNull FrameLayout fullScreenProgressBar) {
    this.rootView = rootView;
    this.fullScreenProgressBar = fullScreenProgressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenContentLoadingProgressBarLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the layout's views join parent
    // here and the return value is not needed.
    inflater.inflate(R.layout.full_screen_content_loading_progress_bar_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static FullScreenContentLoadingProgressBarLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.fullScreenProgressBar;
      FrameLayout fullScreenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenProgressBar == null) {
        break missingId;
      }

      // rootView here is the caller's parent, not a view created from the layout.
      return new FullScreenContentLoadingProgressBarLayoutBinding(rootView,
          fullScreenProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
