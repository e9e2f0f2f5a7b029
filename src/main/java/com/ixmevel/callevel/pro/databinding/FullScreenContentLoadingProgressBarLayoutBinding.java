package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

/**
 * A view binding for the {@code full_screen_content_loading_progress_bar_layout.xml} layout file.
 * This class implements {@link ViewBinding} and provides methods for inflating and
 * binding views to the corresponding XML layout. It also implements the getRoot()
 * method, which returns the root View of the bound layout.*/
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

  /**
   * Getter for the root view of the binding.
   * @return The root view of the binding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout file, attaches the inflated view to the given parent
   * {@link ViewGroup}, and returns a new instance of {@link FullScreenContentLoadingProgressBarLayoutBinding}.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout file.
   * @param parent The parent {@link ViewGroup} to which the inflated view should be attached.
   * @return A new instance of {@link FullScreenContentLoadingProgressBarLayoutBinding} that contains references to the inflated views.
   * @throws NullPointerException if the {@code parent} parameter is null.
   */
  @NonNull
  public static FullScreenContentLoadingProgressBarLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with the message "parent" before the inflater is
    // touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This attaches the layout's views directly into parent, and bind(parent) then treats parent
    // as the root. getRoot() therefore returns the caller's ViewGroup, and the same layout can be
    // inflated into it more than once.
    inflater.inflate(R.layout.full_screen_content_loading_progress_bar_layout, parent);
    return bind(parent);
  }

  /**
   * Creates a new instance of the {@link FullScreenContentLoadingProgressBarLayoutBinding} class with the provided root view.
   * This method is typically used when the view binding needs to be created after the layout file
   * has been inflated and the root view is already available.
   *
   * @param rootView The root view of the inflated layout file.
   * @return A new instance of {@link FullScreenContentLoadingProgressBarLayoutBinding} that contains references to the root view.
   * @throws NullPointerException if the {@code rootView} parameter is null.
   */
  @NonNull
  public static FullScreenContentLoadingProgressBarLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // Only fullScreenProgressBar is required. If it is missing, the exception names its id.
    missingId: {
      id = R.id.fullScreenProgressBar;
      FrameLayout fullScreenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenProgressBar == null) {
        break missingId;
      }

      // The root is stored as a plain View with no cast, so any view that contains the progress
      // frame can be bound.
      return new FullScreenContentLoadingProgressBarLayoutBinding(rootView, fullScreenProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
