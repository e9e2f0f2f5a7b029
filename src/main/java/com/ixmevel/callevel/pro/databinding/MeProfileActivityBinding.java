/*
 * Binds the me_profile_activity layout: a LinearLayout root holding a FragmentContainerView and an
 * included toolbar layout. bind finds both children by id and wraps the toolbar's view in
 * ToolbarLayoutBinding, so the include is exposed as its own binding and not as a bare view.
 * inflate creates the tree and delegates to bind. Any missing child ends in a NullPointerException
 * naming the id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class MeProfileActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView meFragment;

  /**
   * Nested binding for the included toolbar. Its child views are reached through this object, not
   * through fields on this class.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private MeProfileActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView meFragment, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.meFragment = meFragment;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.me_profile_activity, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeProfileActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.meFragment;
      FragmentContainerView meFragment = ViewBindings.findChildViewById(rootView, id);
      if (meFragment == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Only the view found under toolbar_layout is handed to the nested binding, not the activity
      // root. The nested binding is created only after that view was found.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new MeProfileActivityBinding((LinearLayout) rootView, meFragment,
          binding_toolbarLayout);
    }
    // If meFragment was found but the toolbar was not, id still equals toolbar_layout, and that
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
