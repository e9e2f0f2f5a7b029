/*
 * Gives typed access to the six required child views of the live split cell layout. inflate
 * produces the view and passes it to bind. bind checks every child in turn and calls the private
 * constructor only if all of them are present; otherwise it throws with the resource name of the
 * missing id. Unlike the splits screen binding, no field aliases the root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SplitLiveCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BaseTextView currentSplitDescription;

  @NonNull
  public final View currentSplitIndicator;

  @NonNull
  public final BaseTextView currentSplitPace;

  @NonNull
  public final BaseTextView currentSplitPaceDescription;

  @NonNull
  public final BaseTextView currentSplitUnits;

  /**
   * Private, so instances come only from bind, once all six lookups have succeeded.
   */
  private SplitLiveCellBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container,
      @NonNull BaseTextView currentSplitDescription, @NonNull View currentSplitIndicator,
      @NonNull BaseTextView currentSplitPace, @NonNull BaseTextView currentSplitPaceDescription,
      @NonNull BaseTextView currentSplitUnits) {
    this.rootView = rootView;
    this.container = container;
    this.currentSplitDescription = currentSplitDescription;
    this.currentSplitIndicator = currentSplitIndicator;
    this.currentSplitPace = currentSplitPace;
    this.currentSplitPaceDescription = currentSplitPaceDescription;
    this.currentSplitUnits = currentSplitUnits;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitLiveCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitLiveCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout params come from parent; attaching
    // happens below only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.split_live_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitLiveCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the first missing view's
    // id; for example, a cell without currentSplitPace exits after the fourth lookup.
    missingId: {
      id = R.id.container;
      // findChildViewById returns null for an absent id instead of throwing, which is what each
      // break check tests.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.currentSplitDescription;
      BaseTextView currentSplitDescription = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitDescription == null) {
        break missingId;
      }

      id = R.id.currentSplitIndicator;
      View currentSplitIndicator = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitIndicator == null) {
        break missingId;
      }

      id = R.id.currentSplitPace;
      BaseTextView currentSplitPace = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitPace == null) {
        break missingId;
      }

      id = R.id.currentSplitPaceDescription;
      BaseTextView currentSplitPaceDescription = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitPaceDescription == null) {
        break missingId;
      }

      id = R.id.currentSplitUnits;
      BaseTextView currentSplitUnits = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitUnits == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException here even after every child was found.
      return new SplitLiveCellBinding((RelativeLayout) rootView, container,
          currentSplitDescription, currentSplitIndicator, currentSplitPace,
          currentSplitPaceDescription, currentSplitUnits);
    }
    // getResourceName converts the id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
