/*
 * Binds the main container layout, R.layout.guided_workouts_main_container, whose LinearLayout
 * root holds a FrameLayout fragment container and an included toolbar. inflate builds the layout
 * and passes its root to bind. bind finds both children by ID, wraps the toolbar view in
 * ToolbarLayoutBinding, and fails with a NullPointerException naming the first ID it cannot find.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GuidedWorkoutsMainContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout gwFragmentContainer;

  /**
   * A binding for the included toolbar layout, built in bind from the view under toolbar_layout.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private GuidedWorkoutsMainContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout gwFragmentContainer, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.gwFragmentContainer = gwFragmentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsMainContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind gets the layout root. When attachToParent is true it is added
    // to parent by hand, which then must not be null.
    View root = inflater.inflate(R.layout.guided_workouts_main_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsMainContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gw_fragment_container;
      FrameLayout gwFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (gwFragmentContainer == null) {
        break missingId;
      }

      // Checked only after gw_fragment_container is found, so a layout missing both reports the
      // fragment container.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarLayoutBinding.bind performs its own lookups on the included view and can throw for
      // a view missing inside the toolbar.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // rootView must be a LinearLayout, or the cast throws ClassCastException.
      return new GuidedWorkoutsMainContainerBinding((LinearLayout) rootView, gwFragmentContainer,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
