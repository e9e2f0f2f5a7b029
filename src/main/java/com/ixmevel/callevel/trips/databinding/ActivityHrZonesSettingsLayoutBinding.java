/*
 * Binds the heart-rate zone settings screen layout: a LinearLayout root holding a ComposeView and
 * an included toolbar. The inflate methods inflate the layout and then call bind, which looks up
 * each required child by id. If a child is absent, bind throws a NullPointerException that names
 * the resource instead of returning a partial binding.
 */
package com.ixmevel.callevel.trips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityHrZonesSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityHrZonesSettingsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHrZonesSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params from the root element are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHrZonesSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, and addView is done by hand; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_hr_zones_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHrZonesSettingsLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, so no binding is
    // constructed.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is an included layout, so it is wrapped in its own binding instead of being
      // kept as a plain View.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast assumes the layout's root element is a LinearLayout.
      return new ActivityHrZonesSettingsLayoutBinding((LinearLayout) rootView, composeView,
          binding_toolbarLayout);
    }
    // getResourceName turns the numeric id into a readable name such as package:id/toolbar_layout
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
