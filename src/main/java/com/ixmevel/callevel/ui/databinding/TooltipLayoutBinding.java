/*
 * Binds tooltip_layout, a ConstraintLayout holding a text card, four arrow images and two
 * guidelines. inflate builds the tree, optionally adds it to a parent, and passes its root to
 * bind. bind looks up all eight children in a fixed order. It returns a binding holding them with
 * the root, or throws a NullPointerException naming the first missing id. No view is shown, hidden
 * or positioned here; callers do that through the public fields.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class TooltipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView downArrow;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatImageView leftArrow;

  @NonNull
  public final AppCompatImageView rightArrow;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final BaseTextView tooltipText;

  @NonNull
  public final CardView tooltipTextContainer;

  @NonNull
  public final AppCompatImageView upArrow;

  private TooltipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView downArrow, @NonNull Guideline endGuideline,
      @NonNull AppCompatImageView leftArrow, @NonNull AppCompatImageView rightArrow,
      @NonNull Guideline startGuideline, @NonNull BaseTextView tooltipText,
      @NonNull CardView tooltipTextContainer, @NonNull AppCompatImageView upArrow) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.endGuideline = endGuideline;
    this.leftArrow = leftArrow;
    this.rightArrow = rightArrow;
    this.startGuideline = startGuideline;
    this.tooltipText = tooltipText;
    this.tooltipTextContainer = tooltipTextContainer;
    this.upArrow = upArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params that match that
    // parent without attaching it; addView does the attaching, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run alphabetically by id, and the first null stops the search, so if both
      // down_arrow and up_arrow were absent the error would name down_arrow.
      id = R.id.down_arrow;
      AppCompatImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      // Guidelines are required like the visible views; a layout lacking either guideline fails to
      // bind.
      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      AppCompatImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      AppCompatImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      BaseTextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.tooltip_text_container;
      CardView tooltipTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTextContainer == null) {
        break missingId;
      }

      id = R.id.up_arrow;
      AppCompatImageView upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type surfaces as
      // ClassCastException and only when all eight lookups succeed.
      return new TooltipLayoutBinding((ConstraintLayout) rootView, downArrow, endGuideline,
          leftArrow, rightArrow, startGuideline, tooltipText, tooltipTextContainer, upArrow);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into the full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
