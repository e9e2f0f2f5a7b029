/*
 * Binds the manage_connections layout to typed fields: a LinearLayout root holding a RecyclerView
 * and an included toolbar layout. inflate creates the views and passes the root to bind, which
 * looks up each required child by ID and wraps the toolbar in its own ToolbarLayoutBinding; a
 * binding is returned only when every lookup succeeds.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ManageConnectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView connectionsRecyclerView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ManageConnectionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView connectionsRecyclerView, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.connectionsRecyclerView = connectionsRecyclerView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageConnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_connections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageConnectionsBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so when a lookup fails and the labelled
    // block is left, the error message names that first missing view.
    int id;
    missingId: {
      id = R.id.connectionsRecyclerView;
      RecyclerView connectionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (connectionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included toolbar is bound through its own binding class, so its inner views are
      // reached through toolbarLayout's fields.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new ManageConnectionsBinding((LinearLayout) rootView, connectionsRecyclerView,
          binding_toolbarLayout);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
