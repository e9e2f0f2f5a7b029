/*
 * Connects a PRHolderFragment to its view tree. The constructor looks up twelve image/text view
 * pairs for the distance, elevation, 5k, 10k, half marathon and marathon records. It also attaches
 * a debounced click listener on R.id.clickable_cell that calls target.onClick(), and loads the
 * "not yet" string into disabledText from the view's resources. unbind() reverses all of this in
 * one pass. It nulls target first, so a second call throws.
 */
package com.ixmevel.callevel.profile.prholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class PRHolderFragment_ViewBinding implements Unbinder {
  private PRHolderFragment target;

  /**
   * Holds the clickable cell so that unbind() can clear its listener, because the target has no
   * field for this view.
   */
  private View view7f0b05b7;

  public PRHolderFragment_ViewBinding(final PRHolderFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all twelve views.
    target.distanceImageView = Utils.findRequiredViewAsType(source, R.id.distance_image, "field 'distanceImageView'", ImageView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceTextView'", TextView.class);
    target.elevationImageView = Utils.findRequiredViewAsType(source, R.id.elevation_image, "field 'elevationImageView'", ImageView.class);
    target.elevationTextView = Utils.findRequiredViewAsType(source, R.id.elevation_text, "field 'elevationTextView'", TextView.class);
    target.fivekImageView = Utils.findRequiredViewAsType(source, R.id.fivek_image, "field 'fivekImageView'", ImageView.class);
    target.fivekTextView = Utils.findRequiredViewAsType(source, R.id.fivek_text, "field 'fivekTextView'", TextView.class);
    target.tenkImageView = Utils.findRequiredViewAsType(source, R.id.tenk_image, "field 'tenkImageView'", ImageView.class);
    target.tenkTextView = Utils.findRequiredViewAsType(source, R.id.tenk_text, "field 'tenkTextView'", TextView.class);
    target.halfMarathonImageView = Utils.findRequiredViewAsType(source, R.id.halfmarathon_image, "field 'halfMarathonImageView'", ImageView.class);
    target.halfMarathonTextView = Utils.findRequiredViewAsType(source, R.id.halfmarathon_text, "field 'halfMarathonTextView'", TextView.class);
    target.marathonImageView = Utils.findRequiredViewAsType(source, R.id.marathon_image, "field 'marathonImageView'", ImageView.class);
    target.marathonTextView = Utils.findRequiredViewAsType(source, R.id.marathon_text, "field 'marathonTextView'", TextView.class);
    // The description names only the method, because this view is used only for its click and is
    // never stored on the target.
    view = Utils.findRequiredView(source, R.id.clickable_cell, "method 'onClick'");
    view7f0b05b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });

    // Resources come from the view's own context, so disabledText is resolved for that context's
    // locale and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.disabledText = res.getString(R.string.me_personalRecords_notYet);
  }

  @Override
  public void unbind() {
    PRHolderFragment target = this.target;
    // A null target means unbind() has already run, so a second call fails loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.distanceImageView = null;
    target.distanceTextView = null;
    target.elevationImageView = null;
    target.elevationTextView = null;
    target.fivekImageView = null;
    target.fivekTextView = null;
    target.tenkImageView = null;
    target.tenkTextView = null;
    target.halfMarathonImageView = null;
    target.halfMarathonTextView = null;
    target.marathonImageView = null;
    target.marathonTextView = null;

    view7f0b05b7.setOnClickListener(null);
    view7f0b05b7 = null;
  }
}
