/*
 * Binds the friends list screen: a LinearLayout root holding a RecyclerView for friends and an
 * included toolbar. Callers get it through inflate, which builds the tree and delegates to bind,
 * or through bind directly; bind requires both the list and the toolbar and throws a
 * NullPointerException naming the first one not found.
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

public final class FriendsListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView friendsListRecyclerView;

  private FriendsListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView friendsListRecyclerView, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.friendsListRecyclerView = friendsListRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens separately and needs parent non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.friends_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, a break leaves it on the missing view, which the
    // code after this block reports by resource name.
    missingId: {
      id = R.id.friends_list_recycler_view;
      RecyclerView friendsListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (friendsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Casting to LinearLayout assumes the layout's root type; any other root throws
      // ClassCastException.
      return new FriendsListActivityBinding((LinearLayout) rootView, friendsListRecyclerView,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
