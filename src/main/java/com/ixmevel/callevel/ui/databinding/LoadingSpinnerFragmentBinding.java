/*
 * Inflates or wraps the loading_spinner_fragment layout and exposes its message text, its progress
 * bar and the RelativeLayout root. Both inflate overloads feed bind, which requires loadingMessage
 * and progressBar by id and reports the first missing one by resource name. loadingView is not
 * looked up: it is the root itself, so the loadingView field and getRoot return the same object.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class LoadingSpinnerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView loadingMessage;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final ProgressBar progressBar;

  private LoadingSpinnerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView loadingMessage, @NonNull RelativeLayout loadingView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingMessage = loadingMessage;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingSpinnerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingSpinnerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching happens below when asked and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.loading_spinner_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingSpinnerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the failed lookup; for example, a missing progressBar leaves
    // R.id.progressBar for the message.
    missingId: {
      id = R.id.loadingMessage;
      BaseTextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      // loadingView is the root view itself, so it needs no lookup and cannot be missing; this
      // cast throws ClassCastException for a non-RelativeLayout root before progressBar is
      // checked.
      RelativeLayout loadingView = (RelativeLayout) rootView;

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
