/*
 * Binds the loading spinner layout to its message text and its root RelativeLayout, after checking
 * that the message and a progress bar exist under the root. Only bind is offered, so the view tree
 * comes from an earlier inflation.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class LoadingSpinnerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView loadingMessage;

  @NonNull
  public final RelativeLayout loadingView;

  private LoadingSpinnerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView loadingMessage, @NonNull RelativeLayout loadingView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingMessage = loadingMessage;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingSpinnerFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.loadingMessage;
      BaseTextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      // loadingView is the root itself, taken by cast with no lookup, so it cannot trigger the
      // missing-view error. loadingView and getRoot() return the same object.
      RelativeLayout loadingView = (RelativeLayout) rootView;

      // If the progress bar is missing, id has moved on from loadingMessage, so the message names
      // progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LoadingSpinnerFragmentBinding((RelativeLayout) rootView, loadingMessage,
          loadingView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
