/*
 * Binds the single ProgressBar of progress_bar, looked up under a container that the caller owns.
 * inflate needs a non-null parent, inflates into it and binds that same parent. bind also accepts
 * any container that already holds the layout, and fails with the missing id's resource name if no
 * progressBar is found below it.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

/**
 * View binding for progress_bar, the layout of ui.ProgressBar: its views are added directly into
 * the parent given to inflate, and that parent then serves as the binding root.
 */
public final class ProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  private ProgressBarBinding(@NonNull View rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent there is nothing to attach the layout's views to or to bind against, so
    // null is rejected at once.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views become children
    // of parent.
    inflater.inflate(R.layout.progress_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    int id = R.id.progressBar;
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // rootView is kept as given, with no cast, since it is the caller's container rather than a
    // view of this layout.
    return new ProgressBarBinding(rootView, progressBar);
  }
}
