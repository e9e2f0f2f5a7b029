/*
 * Wraps an inflated split_cell_large_text layout, whose root is a RelativeLayout, and holds typed
 * references to seven descendant views: two plain Views, four BaseTextViews and one SpacerLayout.
 * Callers either go through one of the inflate overloads, both of which end in bind, or pass an
 * existing root straight to bind. bind resolves every view by id and builds an instance only when
 * all seven are found, so the public fields are non-null once construction succeeds. Nothing is
 * mutable; every reference is fixed in the constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.infoPage.spacer.SpacerLayout;

public final class SplitCellLargeTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View currentSplitBackground;

  @NonNull
  public final BaseTextView currentSplitDescription;

  @NonNull
  public final BaseTextView currentSplitElevation;

  @NonNull
  public final View currentSplitIndicator;

  @NonNull
  public final BaseTextView currentSplitPace;

  @NonNull
  public final BaseTextView currentSplitPaceDescription;

  @NonNull
  public final SpacerLayout currentSplitSpacer;

  /**
   * Private, so bind is the only path to an instance; the arguments are stored as given, with no
   * further checks.
   */
  private SplitCellLargeTextBinding(@NonNull RelativeLayout rootView,
      @NonNull View currentSplitBackground, @NonNull BaseTextView currentSplitDescription,
      @NonNull BaseTextView currentSplitElevation, @NonNull View currentSplitIndicator,
      @NonNull BaseTextView currentSplitPace, @NonNull BaseTextView currentSplitPaceDescription,
      @NonNull SpacerLayout currentSplitSpacer) {
    this.rootView = rootView;
    this.currentSplitBackground = currentSplitBackground;
    this.currentSplitDescription = currentSplitDescription;
    this.currentSplitElevation = currentSplitElevation;
    this.currentSplitIndicator = currentSplitIndicator;
    this.currentSplitPace = currentSplitPace;
    this.currentSplitPaceDescription = currentSplitPaceDescription;
    this.currentSplitSpacer = currentSplitSpacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitCellLargeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitCellLargeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root can take layout params from it. Attaching
    // is always done separately below, so bind gets the layout root and not the parent. When
    // attachToParent is true the parent must be non-null, otherwise parent.addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.split_cell_large_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitCellLargeTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id in the outer variable before the lookup, so a break leaves id naming
    // the view that was missing. Lookups stop at the first miss, so only one id is reported even
    // when several views are absent.
    missingId: {
      id = R.id.currentSplitBackground;
      View currentSplitBackground = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitBackground == null) {
        break missingId;
      }

      id = R.id.currentSplitDescription;
      BaseTextView currentSplitDescription = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitDescription == null) {
        break missingId;
      }

      id = R.id.currentSplitElevation;
      BaseTextView currentSplitElevation = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitElevation == null) {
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

      id = R.id.currentSplitSpacer;
      SpacerLayout currentSplitSpacer = ViewBindings.findChildViewById(rootView, id);
      if (currentSplitSpacer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout. It is reached only
      // after all seven children were found.
      return new SplitCellLargeTextBinding((RelativeLayout) rootView, currentSplitBackground,
          currentSplitDescription, currentSplitElevation, currentSplitIndicator, currentSplitPace,
          currentSplitPaceDescription, currentSplitSpacer);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry. For
    // example, if currentSplitPace was the first view missing, the name ends in
    // :id/currentSplitPace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
