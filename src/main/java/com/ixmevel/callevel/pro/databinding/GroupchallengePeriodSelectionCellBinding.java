/*
 * Binds the period selection cell layout, keeping typed references to its previous and next image
 * buttons and its description text under a LinearLayout root. inflate builds the view tree and
 * hands it to bind, which looks each child up once and stores it in a final field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GroupchallengePeriodSelectionCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton nextPeriodButton;

  @NonNull
  public final BaseTextView periodDescription;

  @NonNull
  public final ImageButton prevPeriodButton;

  private GroupchallengePeriodSelectionCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton nextPeriodButton, @NonNull BaseTextView periodDescription,
      @NonNull ImageButton prevPeriodButton) {
    this.rootView = rootView;
    this.nextPeriodButton = nextPeriodButton;
    this.periodDescription = periodDescription;
    this.prevPeriodButton = prevPeriodButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengePeriodSelectionCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so attachToParent true
    // needs a non-null parent.
    @NonNull View root = inflater.inflate(R.layout.groupchallenge_period_selection_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengePeriodSelectionCellBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the exception after the block names the child that was
    // missing.
    int id;
    // The first null lookup breaks out, so later IDs are skipped; reaching the return means all
    // three children were found.
    missingId: {
      id = R.id.nextPeriodButton;
      ImageButton nextPeriodButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPeriodButton == null) {
        break missingId;
      }

      id = R.id.periodDescription;
      BaseTextView periodDescription = ViewBindings.findChildViewById(rootView, id);
      if (periodDescription == null) {
        break missingId;
      }

      id = R.id.prevPeriodButton;
      ImageButton prevPeriodButton = ViewBindings.findChildViewById(rootView, id);
      if (prevPeriodButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new GroupchallengePeriodSelectionCellBinding((LinearLayout) rootView, nextPeriodButton,
          periodDescription, prevPeriodButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
