/*
 * Holds typed references to the views of the activity_adaptive_activity_history layout: a
 * LinearLayout root, header and sub texts, an empty-state group, a loading indicator, a
 * swipe-refresh container, a list, a button and a nested toolbar binding. inflate builds the view
 * tree and hands it to bind. bind looks up each child by ID in a fixed order and constructs the
 * binding only when every child is found. If a view is missing, bind throws a NullPointerException
 * that names the first absent ID.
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

/**
 * Every public field is non-null after construction, because bind refuses to build an instance
 * when any view is absent.
 */
public final class ActivityAdaptiveActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView emptyFilterDescription;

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

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  /**
   * Holds a nested binding over the included toolbar layout rather than a raw View, so that
   * layout's children are reached through it.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final PrimaryButton trackAnActivityButton;

  @NonNull
  public final RecyclerView tripRecyclerView;

  private ActivityAdaptiveActivityHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView emptyFilterDescription, @NonNull AppCompatImageView emptyImage,
      @NonNull ConstraintLayout emptyView, @NonNull BaseTextView headerText,
      @NonNull ProgressBar loadingAnimation, @NonNull BaseTextView subText,
      @NonNull SwipeRefreshLayout swipeRefreshContainer, @NonNull ToolbarLayoutBinding toolbar,
      @NonNull PrimaryButton trackAnActivityButton, @NonNull RecyclerView tripRecyclerView) {
    this.rootView = rootView;
    this.emptyFilterDescription = emptyFilterDescription;
    this.emptyImage = emptyImage;
    this.emptyView = emptyView;
    this.headerText = headerText;
    this.loadingAnimation = loadingAnimation;
    this.subText = subText;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.toolbar = toolbar;
    this.trackAnActivityButton = trackAnActivityButton;
    this.tripRecyclerView = tripRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptiveActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout parameters are applied
    // to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view itself, so bind receives the layout's
    // own root rather than the parent; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_adaptive_activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveActivityHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.empty_filter_description;
      // Each lookup searches below rootView. The order of these lookups decides which ID is
      // reported when several views are missing.
      BaseTextView emptyFilterDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyFilterDescription == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      // Fetched as a plain View because ToolbarLayoutBinding.bind takes the included layout's root
      // and resolves that layout's own children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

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

      // The cast throws a ClassCastException if the layout root is not a LinearLayout.
      return new ActivityAdaptiveActivityHistoryBinding((LinearLayout) rootView,
          emptyFilterDescription, emptyImage, emptyView, headerText, loadingAnimation, subText,
          swipeRefreshContainer, binding_toolbar, trackAnActivityButton, tripRecyclerView);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
