/*
 * Binds gdpr_opt_in_activity to its fragment container frame and to a nested toolbar binding. bind
 * finds the container first, then the toolbar's root view, and passes that view to
 * ToolbarTransparentBlueArrowLayoutBinding.bind, so the toolbar's own child views are resolved by
 * that class. If either lookup fails, a NullPointerException names the missing id.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentBlueArrowLayoutBinding;

public final class GdprOptInActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout gdprOptInFragmentContainer;

  /**
   * A nested binding rather than a plain View, which gives typed access to the included toolbar's
   * children.
   */
  @NonNull
  public final ToolbarTransparentBlueArrowLayoutBinding toolbarLayout;

  private GdprOptInActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout gdprOptInFragmentContainer,
      @NonNull ToolbarTransparentBlueArrowLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.gdprOptInFragmentContainer = gdprOptInFragmentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprOptInActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprOptInActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent has to be non-null whenever attachToParent is true, because the view is added to it
    // manually below.
    View root = inflater.inflate(R.layout.gdpr_opt_in_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprOptInActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gdpr_opt_in_fragment_container;
      FrameLayout gdprOptInFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (gdprOptInFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // come from the nested bind on the next step.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarTransparentBlueArrowLayoutBinding binding_toolbarLayout = ToolbarTransparentBlueArrowLayoutBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a ConstraintLayout.
      return new GdprOptInActivityBinding((ConstraintLayout) rootView, gdprOptInFragmentContainer,
          binding_toolbarLayout);
    }
    // id holds whichever of the two lookups failed. For example, if the toolbar is absent the
    // message names toolbar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
