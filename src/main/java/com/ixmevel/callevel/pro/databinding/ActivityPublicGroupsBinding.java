/*
 * Binds the public groups screen, whose LinearLayout root holds a FrameLayout and an included
 * toolbar. bind checks both ids in order and returns the binding or throws with the first missing
 * name. inflate creates the layout, adds it to a parent if asked, then binds it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for the {@code activity_public_groups.xml} layout.
 */
public final class ActivityPublicGroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout publicGroupWelcomePage;

  /**
   * The toolbar.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityPublicGroupsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout publicGroupWelcomePage, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.publicGroupWelcomePage = publicGroupWelcomePage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; attachToParent true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_public_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicGroupsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id and ends in the exception below.
    int id;
    // Only two lookups: if public_group_welcome_page is absent, the toolbar is never searched for.
    missingId: {
      id = R.id.public_group_welcome_page;
      FrameLayout publicGroupWelcomePage = ViewBindings.findChildViewById(rootView, id);
      if (publicGroupWelcomePage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The raw toolbar view is replaced by its nested binding before construction.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Requires a LinearLayout root; any other root type throws ClassCastException even when both
      // children are present.
      return new ActivityPublicGroupsBinding((LinearLayout) rootView, publicGroupWelcomePage,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
