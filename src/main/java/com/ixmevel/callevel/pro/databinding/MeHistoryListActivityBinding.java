/*
 * Binds the nine required children of the history list layout below a LinearLayout root. inflate
 * creates the tree and calls bind, which searches for each id in a fixed order and turns the
 * toolbar section into a ToolbarLayoutBinding. bind returns a fully populated holder only when
 * every lookup succeeds; otherwise it throws with the name of the first missing id. The binding
 * stores views only and attaches no listeners or adapters.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class MeHistoryListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView emptyImage;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final BaseTextView headerText;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final BaseTextView subText;

  /**
   * SwipeRefreshLayout is the androidx pull-to-refresh container; the binding holds it but sets no
   * refresh listener.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  /**
   * Exposes the toolbar section's views through its own binding rather than as a plain View.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final PrimaryButton trackAnActivityButton;

  @NonNull
  public final RecyclerView tripRecyclerView;

  /**
   * Private, so bind is the only way to obtain an instance, and only after all nine references are
   * non-null.
   */
  private MeHistoryListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView emptyImage, @NonNull ConstraintLayout emptyView,
      @NonNull BaseTextView headerText, @NonNull ProgressBar loadingAnimation,
      @NonNull BaseTextView subText, @NonNull SwipeRefreshLayout swipeRefreshContainer,
      @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull PrimaryButton trackAnActivityButton, @NonNull RecyclerView tripRecyclerView) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.emptyView = emptyView;
    this.headerText = headerText;
    this.loadingAnimation = loadingAnimation;
    this.subText = subText;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.toolbarLayout = toolbarLayout;
    this.trackAnActivityButton = trackAnActivityButton;
    this.tripRecyclerView = tripRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeHistoryListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeHistoryListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters to the inflater; addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.me_history_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeHistoryListActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so it always names the view whose lookup failed. If
    // toolbar_layout is missing, the message names it, and the button and recycler view lookups
    // never run. ToolbarLayoutBinding.bind is called before track_an_activity_button is searched.
    missingId: {
      id = R.id.empty_image;
      AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_text;
      BaseTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.sub_text;
      BaseTextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_container;
      SwipeRefreshLayout swipeRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.track_an_activity_button;
      PrimaryButton trackAnActivityButton = ViewBindings.findChildViewById(rootView, id);
      if (trackAnActivityButton == null) {
        break missingId;
      }

      id = R.id.trip_recycler_view;
      RecyclerView tripRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tripRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException for any
      // other root type.
      return new MeHistoryListActivityBinding((LinearLayout) rootView, emptyImage, emptyView,
          headerText, loadingAnimation, subText, swipeRefreshContainer, binding_toolbarLayout,
          trackAnActivityButton, tripRecyclerView);
    }
    // The message is the fixed prefix followed by the resource name of the id that was being
    // searched when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
