/*
 * ActivityGoAccessCelebrationBinding gives typed access to the activity_go_access_celebration
 * layout: a scroll view, a continue button and a loading spinner, all kept as fields. The flow
 * matches the other bindings: inflate creates the root without attaching it, adds it to the parent
 * only on request, and calls bind. bind finds each view by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.FullScreenContentLoadingProgressBar;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class ActivityGoAccessCelebrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final PrimaryButton continueButton;

  @NonNull
  public final FullScreenContentLoadingProgressBar loadingSpinner;

  private ActivityGoAccessCelebrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull PrimaryButton continueButton,
      @NonNull FullScreenContentLoadingProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.continueButton = continueButton;
    this.loadingSpinner = loadingSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoAccessCelebrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoAccessCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below, and a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.activity_go_access_celebration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoAccessCelebrationBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first break, so if both continueButton and loadingSpinner were
    // absent, the message would name only continueButton.
    missingId: {
      id = R.id.contentScrollView;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      PrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      FullScreenContentLoadingProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // Casts the root, so the layout's top element must be a ConstraintLayout or this throws
      // ClassCastException.
      return new ActivityGoAccessCelebrationBinding((ConstraintLayout) rootView,
          contentScrollView, continueButton, loadingSpinner);
    }
    // id still holds the failed lookup's id, so this name identifies exactly which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
