/*
 * Holds typed references to one layout's views: a ConstraintLayout root, a scroll view, title and
 * subtitle text views and two buttons. Callers either inflate the layout through an inflate
 * overload or pass an existing root to bind. bind looks up each child by ID and builds the holder
 * only when every one is found.
 */
package com.ixmevel.callevel.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.billing.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ActivityOneAsicsGoCompBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final SecondaryButton continueButton;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView title;

  @NonNull
  public final PrimaryButton trainingButton;

  private ActivityOneAsicsGoCompBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull SecondaryButton continueButton,
      @NonNull BaseTextView subtitle, @NonNull BaseTextView title,
      @NonNull PrimaryButton trainingButton) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.continueButton = continueButton;
    this.subtitle = subtitle;
    this.title = title;
    this.trainingButton = trainingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOneAsicsGoCompBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOneAsicsGoCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, but a given parent still supplies the root's layout params;
    // the root is then added by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_one_asics_go_comp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOneAsicsGoCompBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found. Lookups run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.contentScrollView;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      SecondaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trainingButton;
      PrimaryButton trainingButton = ViewBindings.findChildViewById(rootView, id);
      if (trainingButton == null) {
        break missingId;
      }

      // The cast expects the root view to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivityOneAsicsGoCompBinding((ConstraintLayout) rootView, contentScrollView,
          continueButton, subtitle, title, trainingButton);
    }
    // getResourceName turns the numeric ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
