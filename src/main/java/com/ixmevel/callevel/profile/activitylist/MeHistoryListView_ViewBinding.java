/*
 * Butter Knife binder that fills eight view fields of a MeHistoryListView from a source view and
 * clears them again. The constructor must run before the fields are used, and unbind may be called
 * only once per binding.
 */
package com.ixmevel.callevel.profile.activitylist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixmevel.callevel.pro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeHistoryListView_ViewBinding implements Unbinder {
  private MeHistoryListView target;

  @UiThread
  public MeHistoryListView_ViewBinding(MeHistoryListView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // text names the field in that error.
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ConstraintLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.empty_header_text, "field 'headerText'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.empty_subtext, "field 'subText'", TextView.class);
    target.trackButton = Utils.findRequiredViewAsType(source, R.id.track_button, "field 'trackButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeHistoryListView target = this.target;
    // Clearing target before the fields means a second unbind call hits this check and throws
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the references to the views so they are not held after unbinding.
    target.loadingAnimation = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImage = null;
    target.headerText = null;
    target.subText = null;
    target.trackButton = null;
  }
}
