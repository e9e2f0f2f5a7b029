/*
 * Gives typed access to the views of the activity_type_list layout. Either inflate method builds
 * the view tree from the layout resource and passes its root to bind. bind finds each required
 * child by id, wraps the toolbar child in its own binding, and stores everything in final fields.
 * An instance only exists once every child has been found, because bind throws at the first one
 * that is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityTypeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView pageScrollView;

  @NonNull
  public final FrameLayout recentActivityFragmentContainer;

  @NonNull
  public final RecyclerView recentActivityTypeList;

  /**
   * This is not looked up by id. bind fills it with the root view itself, so this field and
   * getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout tabhost;

  /**
   * Holds a nested binding built from the toolbar child, not the raw View, so callers reach the
   * toolbar's own views through it.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityTypeListBinding(@NonNull LinearLayout rootView, @NonNull ScrollView pageScrollView,
      @NonNull FrameLayout recentActivityFragmentContainer,
      @NonNull RecyclerView recentActivityTypeList, @NonNull LinearLayout tabhost,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.pageScrollView = pageScrollView;
    this.recentActivityFragmentContainer = recentActivityFragmentContainer;
    this.recentActivityTypeList = recentActivityTypeList;
    this.tabhost = tabhost;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached to anything, and its XML layout attributes
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so the returned View is the inflated root and not
    // the parent. Attaching, when asked for, happens in the separate addView step.
    View root = inflater.inflate(R.layout.activity_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTypeListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The lookups run in a fixed order, and id is set before each one, so a break leaves id
    // holding the first missing child. For example, if pageScrollView exists but the fragment
    // container does not, the message names recent_activity_fragment_container.
    missingId: {
      id = R.id.pageScrollView;
      ScrollView pageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (pageScrollView == null) {
        break missingId;
      }

      id = R.id.recent_activity_fragment_container;
      FrameLayout recentActivityFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentActivityFragmentContainer == null) {
        break missingId;
      }

      id = R.id.recentActivityTypeList;
      RecyclerView recentActivityTypeList = ViewBindings.findChildViewById(rootView, id);
      if (recentActivityTypeList == null) {
        break missingId;
      }

      // The root is reused as tabhost. This cast throws ClassCastException if the layout's root is
      // not a LinearLayout.
      LinearLayout tabhost = (LinearLayout) rootView;

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar child is only checked for presence here. Its own views are bound by
      // ToolbarLayoutBinding.bind.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new ActivityTypeListBinding((LinearLayout) rootView, pageScrollView,
          recentActivityFragmentContainer, recentActivityTypeList, tabhost, binding_toolbarLayout);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
