/*
 * Binds the virtual_race_debug layout. inflate builds the view tree and passes its root to bind,
 * which finds the pager, the tab bar and the toolbar under that root and keeps typed references to
 * them. bind will not return a partial binding: it throws with the resource name of the first view
 * it cannot find, so every public field of a returned object is set.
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

public final class VirtualRaceDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 debugEventPager;

  @NonNull
  public final TabLayout tabLayout;

  private VirtualRaceDebugBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 debugEventPager, @NonNull TabLayout tabLayout,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.debugEventPager = debugEventPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false lets the inflater build layout params from parent, while attaching
    // is left to the explicit addView below.
    View root = inflater.inflate(R.layout.virtual_race_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceDebugBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so id names the first absent view;
    // with the pager present but tab_layout gone, id still holds R.id.tab_layout at the break.
    missingId: {
      id = R.id.debug_event_pager;
      ViewPager2 debugEventPager = ViewBindings.findChildViewById(rootView, id);
      if (debugEventPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar id points at an included layout, so its children are reached through a
      // ToolbarLayoutBinding built over the found view.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new VirtualRaceDebugBinding((LinearLayout) rootView, debugEventPager, tabLayout,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
