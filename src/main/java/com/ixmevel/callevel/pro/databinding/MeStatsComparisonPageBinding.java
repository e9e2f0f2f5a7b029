/*
 * Gives typed access to the me_stats_comparison_page layout: a ConstraintLayout root with six text
 * views for headings, periods and values, plus a vertical guideline. The single inflate method
 * builds the tree and passes its root to bind. bind resolves seven children in a fixed order,
 * including the guideline, and throws with the resource name of the first id it cannot find. The
 * result holds final references into that one inflated tree.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class MeStatsComparisonPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView currentTimePeriod;

  @NonNull
  public final BaseTextView currentValue;

  /**
   * Found and held like the text views, so bind fails if the layout drops this guideline, even
   * though it is only a layout aid.
   */
  @NonNull
  public final Guideline guidelineCenterVertical;

  @NonNull
  public final BaseTextView leftHeading;

  @NonNull
  public final BaseTextView previousTimePeriod;

  @NonNull
  public final BaseTextView previousValue;

  @NonNull
  public final BaseTextView rightHeading;

  private MeStatsComparisonPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView currentTimePeriod, @NonNull BaseTextView currentValue,
      @NonNull Guideline guidelineCenterVertical, @NonNull BaseTextView leftHeading,
      @NonNull BaseTextView previousTimePeriod, @NonNull BaseTextView previousValue,
      @NonNull BaseTextView rightHeading) {
    this.rootView = rootView;
    this.currentTimePeriod = currentTimePeriod;
    this.currentValue = currentValue;
    this.guidelineCenterVertical = guidelineCenterVertical;
    this.leftHeading = leftHeading;
    this.previousTimePeriod = previousTimePeriod;
    this.previousValue = previousValue;
    this.rightHeading = rightHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeStatsComparisonPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by inflate itself; the parent only shapes the root's LayoutParams,
    // so bind always gets this layout's root.
    View root = inflater.inflate(R.layout.me_stats_comparison_page, parent, false);
    // attachToParent true requires a non-null parent, which the manual addView below uses.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeStatsComparisonPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is recorded before its lookup; if currentValue is absent, the block exits with id
      // equal to R.id.currentValue, and the later views are never checked.
      id = R.id.currentTimePeriod;
      BaseTextView currentTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (currentTimePeriod == null) {
        break missingId;
      }

      id = R.id.currentValue;
      BaseTextView currentValue = ViewBindings.findChildViewById(rootView, id);
      if (currentValue == null) {
        break missingId;
      }

      // The lookup uses the resource id guideline_center_vertical, while the field uses the
      // camel-case name guidelineCenterVertical.
      id = R.id.guideline_center_vertical;
      Guideline guidelineCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenterVertical == null) {
        break missingId;
      }

      id = R.id.leftHeading;
      BaseTextView leftHeading = ViewBindings.findChildViewById(rootView, id);
      if (leftHeading == null) {
        break missingId;
      }

      id = R.id.previousTimePeriod;
      BaseTextView previousTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (previousTimePeriod == null) {
        break missingId;
      }

      id = R.id.previousValue;
      BaseTextView previousValue = ViewBindings.findChildViewById(rootView, id);
      if (previousValue == null) {
        break missingId;
      }

      id = R.id.rightHeading;
      BaseTextView rightHeading = ViewBindings.findChildViewById(rootView, id);
      if (rightHeading == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all seven children are found, and throws a
      // ClassCastException if the root has another class.
      return new MeStatsComparisonPageBinding((ConstraintLayout) rootView, currentTimePeriod,
          currentValue, guidelineCenterVertical, leftHeading, previousTimePeriod, previousValue,
          rightHeading);
    }
    // The message carries the full resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
