/*
 * Binds the follow_list_activity layout, a ConstraintLayout root holding a fragment container and
 * an included toolbar. inflate builds the view and passes it to bind. bind looks up the container
 * first, then the toolbar, and throws naming the first one absent. The toolbar view is then
 * wrapped by ToolbarLayoutBinding.bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class FollowListActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private FollowListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView container, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the root view itself is returned and
    // bound. With true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.follow_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowListActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.container;
      // The container is checked first, so if both views are missing, the message names container.
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View because the toolbar is an included layout that is handed to its own
      // binding next.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarLayoutBinding.bind may throw for views missing inside the toolbar subtree, with
      // that inner id in the message.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new FollowListActivityBinding((ConstraintLayout) rootView, container,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
