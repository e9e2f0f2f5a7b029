/*
 * Gives callers typed references to the views of the route_details layout so they need no id
 * lookups of their own. Either inflate overload loads the layout and passes the root to bind. bind
 * finds each required child in a fixed order, wraps the toolbar child in its own
 * ToolbarLayoutBinding, and then builds the instance, whose fields never change after that. If a
 * child is absent, binding stops with an exception that names that view's resource.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class RouteDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderCell routeCompletedActivitiesTextView;

  @NonNull
  public final ListView routeDetailsListView;

  @NonNull
  public final ActionCell routeHeader;

  @NonNull
  public final PrimaryButton selectRouteButton;

  /**
   * This holds a nested binding around the included toolbar view, not the view itself, so the
   * toolbar's inner views are reached through it.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private RouteDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderCell routeCompletedActivitiesTextView,
      @NonNull ListView routeDetailsListView, @NonNull ActionCell routeHeader,
      @NonNull PrimaryButton selectRouteButton, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.routeCompletedActivitiesTextView = routeCompletedActivitiesTextView;
    this.routeDetailsListView = routeDetailsListView;
    this.routeHeader = routeHeader;
    this.selectRouteButton = selectRouteButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by addView below, so this call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.route_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id just tried,
    // so the exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.route_completed_activities_text_view;
      HeaderCell routeCompletedActivitiesTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeCompletedActivitiesTextView == null) {
        break missingId;
      }

      id = R.id.route_details_list_view;
      ListView routeDetailsListView = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailsListView == null) {
        break missingId;
      }

      id = R.id.route_header;
      ActionCell routeHeader = ViewBindings.findChildViewById(rootView, id);
      if (routeHeader == null) {
        break missingId;
      }

      id = R.id.select_route_button;
      PrimaryButton selectRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (selectRouteButton == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here unchanged, instead of going
      // through the missing-id message below.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast assumes the layout's root is a LinearLayout; binding any other kind of root
      // throws ClassCastException.
      return new RouteDetailsBinding((LinearLayout) rootView, routeCompletedActivitiesTextView,
          routeDetailsListView, routeHeader, selectRouteButton, binding_toolbarLayout);
    }
    // getResourceName turns the raw integer into a qualified name. For example, a missing route
    // header gives a message ending in id/route_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
