/*
 * Binds the rx_workouts_lets_get_started_activity layout, a LinearLayout root with an included
 * toolbar and a LinearLayout container, to typed fields. inflate delegates to bind. bind finds the
 * toolbar view and wraps it in its own ToolbarLayoutBinding, then finds the container. An absent
 * id ends in a NullPointerException naming it.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class RxWorkoutsLetsGetStartedActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view: its root is the view found under toolbar_layout, and that
   * view's own children are reached through it.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final LinearLayout viewPagerContainer;

  private RxWorkoutsLetsGetStartedActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull LinearLayout viewPagerContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxWorkoutsLetsGetStartedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxWorkoutsLetsGetStartedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate overloads, the parent only supplies layout params here;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.rx_workouts_lets_get_started_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWorkoutsLetsGetStartedActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound as soon as it is found, before the container is looked up, so any
      // failure from ToolbarLayoutBinding.bind surfaces ahead of a missing viewPagerContainer.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.viewPagerContainer;
      LinearLayout viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // The root cast and construction happen only once both the toolbar binding and the container
      // exist.
      return new RxWorkoutsLetsGetStartedActivityBinding((LinearLayout) rootView,
          binding_toolbarLayout, viewPagerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
