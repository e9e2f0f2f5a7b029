/*
 * Connects a BaseTripHistoryViewHolder to the views inside one inflated item. The constructor
 * looks up each required child by id, stores it in the holder's fields and wires the card's click
 * to onCardClick. unbind later nulls those same fields and detaches the listener. The holder's
 * view fields are therefore valid only between construction and unbind, and unbind may run only
 * once.
 */
package com.ixmevel.callevel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.pro.R;

public class BaseTripHistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the holder; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private BaseTripHistoryViewHolder target;

  private View view7f0b019b;

  /**
   * Each lookup fails with an exception naming the field if source has no view with that id or the
   * view has another type, so the layout must contain every id listed here.
   */
  public BaseTripHistoryViewHolder_ViewBinding(final BaseTripHistoryViewHolder target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", TwoLineCell.class);
    target.descriptionTagView = Utils.findRequiredViewAsType(source, R.id.description_tag_view, "field 'descriptionTagView'", TwoLineCell.class);
    target.mainContentView = Utils.findRequiredView(source, R.id.main_content_view, "field 'mainContentView'");
    target.heroImage = Utils.findRequiredViewAsType(source, R.id.hero_image, "field 'heroImage'", ImageView.class);
    target.noPhotoNoMapView = Utils.findRequiredView(source, R.id.no_map_no_photo_view, "field 'noPhotoNoMapView'");
    target.mapPlaceholderView = Utils.findRequiredView(source, R.id.map_placeholder_image_view, "field 'mapPlaceholderView'");
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_textview, "field 'distanceTextView'", TextView.class);
    target.distanceUnitTextView = Utils.findRequiredViewAsType(source, R.id.distance_unit_textview, "field 'distanceUnitTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.duration_value_textview, "field 'durationTextView'", TextView.class);
    target.durationUnitTextView = Utils.findRequiredViewAsType(source, R.id.duration_label_textview, "field 'durationUnitTextView'", TextView.class);
    target.paceTextView = Utils.findRequiredViewAsType(source, R.id.avg_pace_value_textview, "field 'paceTextView'", TextView.class);
    target.paceUnitTextView = Utils.findRequiredViewAsType(source, R.id.avg_pace_label_textview, "field 'paceUnitTextView'", TextView.class);
    target.caloriesTextView = Utils.findRequiredViewAsType(source, R.id.calories_value_textview, "field 'caloriesTextView'", TextView.class);
    target.caloriesUnitTextView = Utils.findRequiredViewAsType(source, R.id.calories_label_textview, "field 'caloriesUnitTextView'", TextView.class);
    // The card view is kept in view7f0b019b only so unbind can remove its listener; the debouncing
    // listener keeps rapid repeated taps from each calling onCardClick.
    view = Utils.findRequiredView(source, R.id.old_card_view, "method 'onCardClick'");
    view7f0b019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseTripHistoryViewHolder target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.descriptionTagView = null;
    target.mainContentView = null;
    target.heroImage = null;
    target.noPhotoNoMapView = null;
    target.mapPlaceholderView = null;
    target.distanceTextView = null;
    target.distanceUnitTextView = null;
    target.durationTextView = null;
    target.durationUnitTextView = null;
    target.paceTextView = null;
    target.paceUnitTextView = null;
    target.caloriesTextView = null;
    target.caloriesUnitTextView = null;

    // Detaching the listener stops a later click from calling onCardClick on a holder whose views
    // are already cleared.
    view7f0b019b.setOnClickListener(null);
    view7f0b019b = null;
  }
}
