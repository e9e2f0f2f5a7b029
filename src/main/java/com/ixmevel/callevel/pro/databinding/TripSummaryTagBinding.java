/*
 * Binds the trip summary tag layout to typed fields, so callers reach its guideline and
 * description text without repeated lookups. Callers either inflate the layout, which hands the
 * new view to bind, or call bind directly on a view already inflated from this layout. bind looks
 * up each required child once and fails fast if one is absent.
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

public final class TripSummaryTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline70;

  @NonNull
  public final BaseTextView tripDescriptionTag;

  /**
   * Holds the same ConstraintLayout object as rootView, because the layout's root itself carries
   * this id.
   */
  @NonNull
  public final ConstraintLayout tripSummaryTag;

  private TripSummaryTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline70, @NonNull BaseTextView tripDescriptionTag,
      @NonNull ConstraintLayout tripSummaryTag) {
    this.rootView = rootView;
    this.guideline70 = guideline70;
    this.tripDescriptionTag = tripDescriptionTag;
    this.tripSummaryTag = tripSummaryTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripSummaryTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripSummaryTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: parent is passed only so the inflater can
    // build layout params for it, and the addView below keeps root pointing at the inflated view
    // rather than at parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.trip_summary_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripSummaryTagBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the missing child's id; e.g. if the
    // guideline is found but the description tag is not, id ends as R.id.trip_description_tag and
    // the exception names that resource.
    missingId: {
      id = R.id.guideline_70;
      Guideline guideline70 = ViewBindings.findChildViewById(rootView, id);
      if (guideline70 == null) {
        break missingId;
      }

      id = R.id.trip_description_tag;
      BaseTextView tripDescriptionTag = ViewBindings.findChildViewById(rootView, id);
      if (tripDescriptionTag == null) {
        break missingId;
      }

      ConstraintLayout tripSummaryTag = (ConstraintLayout) rootView;

      return new TripSummaryTagBinding((ConstraintLayout) rootView, guideline70, tripDescriptionTag,
          tripSummaryTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
