/*
 * Gives typed access to the activity_demo_typography layout, whose ScrollView root has a single
 * required child looked up by ID: the toolbar, exposed as its own nested binding. bind throws
 * NullPointerException naming toolbar_layout when it is absent, and otherwise returns the filled
 * instance.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for the {@code R.layout.activity_demo_typography} layout
 */
public final class ActivityDemoTypographyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityDemoTypographyBinding(@NonNull ScrollView rootView,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoTypographyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoTypographyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the ScrollView itself rather than parent, with parent only
    // lending layout params; attaching is done by addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_demo_typography, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoTypographyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's own views are resolved by ToolbarLayoutBinding.bind, not by this class.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The ScrollView cast runs after the lookup, so a root of another type gets past the toolbar
      // check and then throws ClassCastException.
      return new ActivityDemoTypographyBinding((ScrollView) rootView, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
