/*
 * Binds the run rank screen's layout: a ConstraintLayout root holding seven ComposeView hosts, a
 * plain divider View, a nested ConstraintLayout, two BaseTextViews, a PrimaryButton and an
 * included toolbar. bind looks up the thirteen children in a fixed order and binds the toolbar
 * through its own ToolbarLayoutBinding partway through that sequence. It builds the instance only
 * when every lookup succeeds. Callers get an instance from an inflate overload or by binding an
 * existing root, and the fields never change afterwards.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class RunRankFragmentActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each ComposeView field like this one is an empty host after binding; it renders nothing until
   * Compose content is set on it.
   */
  @NonNull
  public final ComposeView activityTypeSelector;

  @NonNull
  public final ComposeView compareGraph;

  @NonNull
  public final ComposeView compareTripListContainer;

  /**
   * Typed as plain View, so callers get only the base View API on it.
   */
  @NonNull
  public final View headerDivider;

  /**
   * A nested ConstraintLayout found by id. It is a different view from the root even though both
   * have the same type.
   */
  @NonNull
  public final ConstraintLayout paywallContainer;

  @NonNull
  public final BaseTextView paywallSubtitle;

  @NonNull
  public final BaseTextView paywallTitle;

  @NonNull
  public final ComposeView rankGraph;

  @NonNull
  public final ComposeView recordFilter;

  @NonNull
  public final ComposeView tabsView;

  @NonNull
  public final ComposeView timeFrameSelector;

  /**
   * This is a nested binding over the included toolbar view, so the toolbar's inner views are
   * reached as toolbarLayout fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final PrimaryButton unlockNowBt;

  private RunRankFragmentActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView activityTypeSelector, @NonNull ComposeView compareGraph,
      @NonNull ComposeView compareTripListContainer, @NonNull View headerDivider,
      @NonNull ConstraintLayout paywallContainer, @NonNull BaseTextView paywallSubtitle,
      @NonNull BaseTextView paywallTitle, @NonNull ComposeView rankGraph,
      @NonNull ComposeView recordFilter, @NonNull ComposeView tabsView,
      @NonNull ComposeView timeFrameSelector, @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull PrimaryButton unlockNowBt) {
    this.rootView = rootView;
    this.activityTypeSelector = activityTypeSelector;
    this.compareGraph = compareGraph;
    this.compareTripListContainer = compareTripListContainer;
    this.headerDivider = headerDivider;
    this.paywallContainer = paywallContainer;
    this.paywallSubtitle = paywallSubtitle;
    this.paywallTitle = paywallTitle;
    this.rankGraph = rankGraph;
    this.recordFilter = recordFilter;
    this.tabsView = tabsView;
    this.timeFrameSelector = timeFrameSelector;
    this.toolbarLayout = toolbarLayout;
    this.unlockNowBt = unlockNowBt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RunRankFragmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RunRankFragmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the addView call, so the
    // inflated root is what this call returns.
    View root = inflater.inflate(R.layout.run_rank_fragment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunRankFragmentActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block with id still set to the view just
    // tried. The message then names the first missing view in the order below, even when several
    // are missing.
    missingId: {
      id = R.id.activity_type_selector;
      ComposeView activityTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeSelector == null) {
        break missingId;
      }

      id = R.id.compare_graph;
      ComposeView compareGraph = ViewBindings.findChildViewById(rootView, id);
      if (compareGraph == null) {
        break missingId;
      }

      id = R.id.compareTripListContainer;
      ComposeView compareTripListContainer = ViewBindings.findChildViewById(rootView, id);
      if (compareTripListContainer == null) {
        break missingId;
      }

      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.paywallContainer;
      ConstraintLayout paywallContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallContainer == null) {
        break missingId;
      }

      id = R.id.paywall_subtitle;
      BaseTextView paywallSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallSubtitle == null) {
        break missingId;
      }

      id = R.id.paywall_title;
      BaseTextView paywallTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallTitle == null) {
        break missingId;
      }

      id = R.id.rank_graph;
      ComposeView rankGraph = ViewBindings.findChildViewById(rootView, id);
      if (rankGraph == null) {
        break missingId;
      }

      id = R.id.recordFilter;
      ComposeView recordFilter = ViewBindings.findChildViewById(rootView, id);
      if (recordFilter == null) {
        break missingId;
      }

      id = R.id.tabs_view;
      ComposeView tabsView = ViewBindings.findChildViewById(rootView, id);
      if (tabsView == null) {
        break missingId;
      }

      id = R.id.time_frame_selector;
      ComposeView timeFrameSelector = ViewBindings.findChildViewById(rootView, id);
      if (timeFrameSelector == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This runs before unlock_now_bt is looked up, so an exception from
      // ToolbarLayoutBinding.bind surfaces even when the button is also missing.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.unlock_now_bt;
      PrimaryButton unlockNowBt = ViewBindings.findChildViewById(rootView, id);
      if (unlockNowBt == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException after
      // all thirteen lookups have succeeded.
      return new RunRankFragmentActivityBinding((ConstraintLayout) rootView, activityTypeSelector,
          compareGraph, compareTripListContainer, headerDivider, paywallContainer, paywallSubtitle,
          paywallTitle, rankGraph, recordFilter, tabsView, timeFrameSelector, binding_toolbarLayout,
          unlockNowBt);
    }
    // For example, if only unlock_now_bt is absent, id still holds R.id.unlock_now_bt, and the
    // message ends with id/unlock_now_bt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
