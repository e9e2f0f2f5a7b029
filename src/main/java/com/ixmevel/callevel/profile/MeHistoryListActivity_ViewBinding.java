/*
 * Binds MeHistoryListActivity's view fields to views under source using ButterKnife's Utils, which
 * throws if a required view is missing or of the wrong type. It also wires the track button to
 * target.trackAnActivity through a DebouncingOnClickListener. unbind reverses this by nulling the
 * fields, removing the click listener and dropping the target. A second unbind call throws
 * IllegalStateException.
 */
package com.ixmevel.callevel.profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeHistoryListActivity_ViewBinding<T extends MeHistoryListActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the track button so unbind can remove the listener it was given.
   */
  private View view2131887409;

  public MeHistoryListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the error message if the view is missing or has another
    // type.
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'loadingAnimation'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.history_list_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.trip_history_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);
    target.empty_image_A = Utils.findRequiredViewAsType(source, R.id.empty_image_A, "field 'empty_image_A'", ImageView.class);
    target.empty_image_B = Utils.findRequiredViewAsType(source, R.id.empty_image_B, "field 'empty_image_B'", ImageView.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'headerText'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.empty_subtext, "field 'subText'", TextView.class);
    // Found as a plain View first so the same reference serves both the trackButton field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.track_button, "field 'trackButton' and method 'trackAnActivity'");
    target.trackButton = Utils.castView(view, R.id.track_button, "field 'trackButton'", Button.class);
    view2131887409 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so trackAnActivity is not started
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackAnActivity();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingAnimation = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.empty_image_A = null;
    target.empty_image_B = null;
    target.headerText = null;
    target.subText = null;
    target.trackButton = null;

    // Detaching the listener stops the button keeping a reference to the target through the
    // anonymous class.
    view2131887409.setOnClickListener(null);
    view2131887409 = null;

    this.target = null;
  }
}
