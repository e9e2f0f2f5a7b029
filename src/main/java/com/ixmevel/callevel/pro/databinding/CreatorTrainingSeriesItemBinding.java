/*
 * Binds one training-series item layout. inflate builds the view tree from
 * R.layout.creator_training_series_item and hands its root to bind. bind looks up eleven child
 * views by id and stores them in public final fields for callers to read. The
 * series_item_preview_cell child is kept as a CreatorAccordionSmallBinding rather than as a plain
 * view. Because the constructor is private, instances come only from inflate or bind, and bind
 * either returns a fully populated binding or throws.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;

public final class CreatorTrainingSeriesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final RecyclerView phaseRecyclerView;

  @NonNull
  public final LinearLayout seriesItemExpandedView;

  /**
   * Holds the nested binding made from the series_item_preview_cell view, so callers reach that
   * cell's children through this object rather than through a raw View.
   */
  @NonNull
  public final CreatorAccordionSmallBinding seriesItemPreviewCell;

  @NonNull
  public final BaseTextView seriesTitle;

  @NonNull
  public final ActionCell videoLinkCell;

  @NonNull
  public final AppCompatImageView videoLinkCellArrow;

  @NonNull
  public final AppCompatImageView workoutSeriesBannerImg;

  @NonNull
  public final BaseTextView workoutSeriesDescription;

  @NonNull
  public final RecyclerView workoutsRecyclerView;

  /**
   * Called only from bind, after every lookup has succeeded, so each field is non-null by the time
   * a binding exists.
   */
  private CreatorTrainingSeriesItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull RecyclerView phaseRecyclerView,
      @NonNull LinearLayout seriesItemExpandedView,
      @NonNull CreatorAccordionSmallBinding seriesItemPreviewCell,
      @NonNull BaseTextView seriesTitle, @NonNull ActionCell videoLinkCell,
      @NonNull AppCompatImageView videoLinkCellArrow,
      @NonNull AppCompatImageView workoutSeriesBannerImg,
      @NonNull BaseTextView workoutSeriesDescription,
      @NonNull RecyclerView workoutsRecyclerView) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.phaseRecyclerView = phaseRecyclerView;
    this.seriesItemExpandedView = seriesItemExpandedView;
    this.seriesItemPreviewCell = seriesItemPreviewCell;
    this.seriesTitle = seriesTitle;
    this.videoLinkCell = videoLinkCell;
    this.videoLinkCellArrow = videoLinkCellArrow;
    this.workoutSeriesBannerImg = workoutSeriesBannerImg;
    this.workoutSeriesDescription = workoutSeriesDescription;
    this.workoutsRecyclerView = workoutsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatorTrainingSeriesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. Attaching is then done by hand below, so bind receives the same
    // root whether or not the view was attached.
    View root = inflater.inflate(R.layout.creator_training_series_item, parent, false);
    // Calling this with attachToParent true and a null parent would fail at addView, so callers
    // that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatorTrainingSeriesItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup jumps straight past the return to the error code after this labeled block.
    // Lookups run in the order written, so when several views are absent the message names the
    // first one. For example, if divider1 is found and divider2 is absent, id is R.id.divider2
    // when the break happens.
    missingId: {
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.phase_recycler_view;
      RecyclerView phaseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (phaseRecyclerView == null) {
        break missingId;
      }

      id = R.id.series_item_expanded_view;
      LinearLayout seriesItemExpandedView = ViewBindings.findChildViewById(rootView, id);
      if (seriesItemExpandedView == null) {
        break missingId;
      }

      id = R.id.series_item_preview_cell;
      View seriesItemPreviewCell = ViewBindings.findChildViewById(rootView, id);
      if (seriesItemPreviewCell == null) {
        break missingId;
      }
      // This runs right after its own null check and before the later lookups, so the nested bind
      // happens even if a later view turns out to be missing.
      CreatorAccordionSmallBinding binding_seriesItemPreviewCell = CreatorAccordionSmallBinding.bind(seriesItemPreviewCell);

      id = R.id.series_title;
      BaseTextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      id = R.id.video_link_cell;
      ActionCell videoLinkCell = ViewBindings.findChildViewById(rootView, id);
      if (videoLinkCell == null) {
        break missingId;
      }

      id = R.id.video_link_cell_arrow;
      AppCompatImageView videoLinkCellArrow = ViewBindings.findChildViewById(rootView, id);
      if (videoLinkCellArrow == null) {
        break missingId;
      }

      id = R.id.workout_series_banner_img;
      AppCompatImageView workoutSeriesBannerImg = ViewBindings.findChildViewById(rootView, id);
      if (workoutSeriesBannerImg == null) {
        break missingId;
      }

      id = R.id.workout_series_description;
      BaseTextView workoutSeriesDescription = ViewBindings.findChildViewById(rootView, id);
      if (workoutSeriesDescription == null) {
        break missingId;
      }

      id = R.id.workouts_recycler_view;
      RecyclerView workoutsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (workoutsRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A different root type raises
      // ClassCastException here rather than the missing-view error.
      return new CreatorTrainingSeriesItemBinding((ConstraintLayout) rootView, divider1, divider2,
          phaseRecyclerView, seriesItemExpandedView, binding_seriesItemPreviewCell, seriesTitle,
          videoLinkCell, videoLinkCellArrow, workoutSeriesBannerImg, workoutSeriesDescription,
          workoutsRecyclerView);
    }
    // getResourceName turns the int id into its package:type/entry name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
