/*
 * Looks up twelve views by resource id in the given root view and stores them into fields of the
 * trip summary activity, then clears those same fields on unbind. The constructor fills every
 * field at once, so the layout must contain all of these ids. The stored target reference serves
 * as the bound flag: it is set in the constructor and nulled by the first unbind, so each instance
 * can be unbound only once.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.component.TwoLineCell;

public class HistoricalTripSummaryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind reads and clears it to detect a repeated call.
   */
  private HistoricalTripSummaryActivity target;

  public HistoricalTripSummaryActivity_ViewBinding(HistoricalTripSummaryActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view is not of the given class, so one missing view aborts the whole binding.
    target.summaryCommentContainer = Utils.findRequiredViewAsType(source, R.id.summary_comment_bar_container, "field 'summaryCommentContainer'", ViewGroup.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment_text_edit_text, "field 'commentEditText'", EditText.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", ImageButton.class);
    target.sendCommentButton = Utils.findRequiredViewAsType(source, R.id.send_comment_button, "field 'sendCommentButton'", ImageButton.class);
    // findRequiredView only checks presence and returns a plain View, so these fields need no
    // particular widget type.
    target.loaderImage = Utils.findRequiredView(source, R.id.loader_image, "field 'loaderImage'");
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ViewGroup.class);
    target.tripSummaryScrollView = Utils.findRequiredViewAsType(source, R.id.tripSummaryScrollView, "field 'tripSummaryScrollView'", ScrollView.class);
    target.splitsCell = Utils.findRequiredViewAsType(source, R.id.splits, "field 'splitsCell'", SingleLineCell.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.tripSummaryHeader, "field 'headerView'", TwoLineCell.class);
    target.headerDivider = Utils.findRequiredView(source, R.id.trip_summary_header_divider, "field 'headerDivider'");
    target.commentBarDivider = Utils.findRequiredView(source, R.id.comment_bar_divider, "field 'commentBarDivider'");
    target.actionableBarBackground = Utils.findRequiredView(source, R.id.actionable_bar_background, "field 'actionableBarBackground'");
  }

  @Override
  public void unbind() {
    HistoricalTripSummaryActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields that may already belong to a
    // new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so the instance counts as unbound from this point on.
    this.target = null;

    target.summaryCommentContainer = null;
    target.commentEditText = null;
    target.likeButton = null;
    target.sendCommentButton = null;
    target.loaderImage = null;
    target.topLayout = null;
    target.tripSummaryScrollView = null;
    target.splitsCell = null;
    target.headerView = null;
    target.headerDivider = null;
    target.commentBarDivider = null;
    target.actionableBarBackground = null;
  }
}
