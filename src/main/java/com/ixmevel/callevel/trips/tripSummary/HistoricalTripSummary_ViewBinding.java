/*
 * Binds views from a source view into a HistoricalTripSummary's fields and clears them again. The
 * constructor finds each view by id in the source and assigns it to the matching target field,
 * failing immediately if a required view is missing or has the wrong type. unbind nulls every
 * field it set and drops the target, so calling unbind a second time throws.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class HistoricalTripSummary_ViewBinding<T extends HistoricalTripSummary> implements Unbinder {
  protected T target;

  public HistoricalTripSummary_ViewBinding(T target, View source) {
    this.target = target;

    target.summaryCommentContainer = Utils.findRequiredViewAsType(source, R.id.summary_comment_container, "field 'summaryCommentContainer'", RelativeLayout.class);
    target.actionableBar = Utils.findRequiredViewAsType(source, R.id.comments_actionable_bar, "field 'actionableBar'", RelativeLayout.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'commentEditText'", EditText.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", ImageButton.class);
    target.sendCommentButton = Utils.findRequiredViewAsType(source, R.id.comment_send_button, "field 'sendCommentButton'", Button.class);
    target.tripSummaryFragmentLayout = Utils.findRequiredViewAsType(source, R.id.trip_summary_fragment_layout, "field 'tripSummaryFragmentLayout'", RelativeLayout.class);
    // Looked up without a type check, so this field only needs to be a plain View.
    target.loaderImage = Utils.findRequiredView(source, R.id.map_loading_image, "field 'loaderImage'");
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.trip_summary_header_layout, "field 'headerLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.trip_summary_top_layout, "field 'topLayout'", LinearLayout.class);
    target.updateGpsButton = Utils.findRequiredViewAsType(source, R.id.detail_update_gps_button, "field 'updateGpsButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.summaryCommentContainer = null;
    target.actionableBar = null;
    target.commentEditText = null;
    target.likeButton = null;
    target.sendCommentButton = null;
    target.tripSummaryFragmentLayout = null;
    target.loaderImage = null;
    target.headerLayout = null;
    target.topLayout = null;
    target.updateGpsButton = null;

    // Clearing the target is what lets a repeated unbind be detected above.
    this.target = null;
  }
}
