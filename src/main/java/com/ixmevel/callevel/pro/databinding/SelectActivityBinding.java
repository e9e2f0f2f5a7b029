/*
 * Binds the select_activity layout: a LinearLayout root holding a tab strip, a ViewPager2 and an
 * included toolbar layout. inflate builds the view tree and hands it to bind. bind looks up each
 * child in a fixed order, wraps the toolbar in its own ToolbarLayoutBinding and stores everything
 * in final fields. A missing child stops binding with a NullPointerException that names its id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.tabs.TabLayout;

public final class SelectActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout slidingTabs;

  /**
   * Refers to the same LinearLayout object as rootView; bind takes it from the root instead of
   * looking it up.
   */
  @NonNull
  public final LinearLayout tabhost;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private SelectActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout slidingTabs, @NonNull LinearLayout tabhost,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
    this.tabhost = tabhost;
    this.toolbarLayout = toolbarLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToRoot false, the inflater builds the root's layout params from the
    // parent but leaves attaching to the explicit addView below. attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout tabhost = (LinearLayout) rootView;

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included toolbar becomes a nested binding built from the view found under its include
      // id.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new SelectActivityBinding((LinearLayout) rootView, slidingTabs, tabhost,
          binding_toolbarLayout, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
