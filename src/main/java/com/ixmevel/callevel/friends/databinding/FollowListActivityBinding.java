/*
 * Binds the follow_list_activity layout, a ConstraintLayout root holding a FragmentContainerView
 * and an included toolbar layout. inflate creates the layout and calls bind. bind finds the
 * container and the include by id and wraps the include with ToolbarLayoutBinding.bind. It throws
 * a NullPointerException naming the first id it could not find.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class FollowListActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  /**
   * A binding for the included toolbar layout, not a view.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private FollowListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView container, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout's own root is returned; the root is added to the parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.follow_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowListActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the throw below, with id naming the view that was missing.
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Found as a plain View because it is only passed on to ToolbarLayoutBinding.bind. A null
      // here is reported under the outer toolbar_layout id.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Exceptions from ToolbarLayoutBinding.bind propagate directly and do not go through the
      // missingId path.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a ConstraintLayout.
      return new FollowListActivityBinding((ConstraintLayout) rootView, container,
          binding_toolbarLayout);
    }
    // If container is found but toolbar_layout is not, id is R.id.toolbar_layout here and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
