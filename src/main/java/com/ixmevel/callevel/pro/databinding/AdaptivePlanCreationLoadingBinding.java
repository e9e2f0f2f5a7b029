/*
 * Binds the plan-creation loading layout, a LinearLayout with loading text and a progress bar.
 * Only bind exists, so callers must supply a root that is already inflated. bind finds
 * loading_text, takes the root as loadingView, then finds progressBar, throwing on the first
 * absent id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AdaptivePlanCreationLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView loadingText;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressBar;

  private AdaptivePlanCreationLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView loadingText, @NonNull LinearLayout loadingView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdaptivePlanCreationLoadingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.loading_text;
      BaseTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, before progressBar is looked
      // up.
      LinearLayout loadingView = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new AdaptivePlanCreationLoadingBinding((LinearLayout) rootView, loadingText,
          loadingView, progressBar);
    }
    // Example: if loading_text is found but progressBar is not, id still holds R.id.progressBar,
    // and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
