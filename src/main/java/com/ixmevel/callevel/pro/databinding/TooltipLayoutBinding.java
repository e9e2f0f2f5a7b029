/*
 * Wraps the tooltip layout so callers reach its arrow images and text view through typed fields
 * instead of id lookups. A binding comes either from inflate, which creates the layout and hands
 * its root to bind, or from bind on a root that is already inflated. bind checks every required
 * child before the constructor runs, so a built binding never holds a null view.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TooltipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView downArrow;

  @NonNull
  public final AppCompatImageView leftArrow;

  @NonNull
  public final AppCompatImageView rightArrow;

  @NonNull
  public final BaseTextView tooltipText;

  @NonNull
  public final AppCompatImageView topArrow;

  /**
   * Takes all eight views that bind found, but stores only the root, the four arrows and the text
   * view.
   */
  private TooltipLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView downArrow,
      @NonNull Guideline endGuideline, @NonNull AppCompatImageView leftArrow,
      @NonNull AppCompatImageView rightArrow, @NonNull Guideline startGuideline,
      @NonNull BaseTextView tooltipText, @NonNull CardView tooltipTextContainer,
      @NonNull AppCompatImageView topArrow) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.leftArrow = leftArrow;
    this.rightArrow = rightArrow;
    this.tooltipText = tooltipText;
    this.topArrow = topArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is the view bind needs. Attaching is then done by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any failed lookup lands after this block with id still set to that lookup. For
    // example, a missing left_arrow leaves id at R.id.left_arrow, and the exception names it.
    // Lookups run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.down_arrow;
      AppCompatImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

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

      id = R.id.top_arrow;
      AppCompatImageView topArrow = ViewBindings.findChildViewById(rootView, id);
      if (topArrow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new TooltipLayoutBinding((ConstraintLayout) rootView, downArrow, endGuideline,
          leftArrow, rightArrow, startGuideline, tooltipText, tooltipTextContainer, topArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
