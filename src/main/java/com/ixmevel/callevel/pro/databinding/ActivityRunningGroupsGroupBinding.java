/*
 * Gives typed access to the children of the activity_running_groups_group layout. Both inflate
 * overloads inflate the layout, optionally add it to a parent, and hand the root to bind. bind
 * finds six required children by id, wraps the included toolbar in its own ToolbarLayoutBinding,
 * and passes everything to the private constructor. A missing child ends bind with a
 * NullPointerException naming the resource, so an instance exists only when every field has a
 * view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityRunningGroupsGroupBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot; bind casts the supplied
   * view to ConstraintLayout, so a root of another type fails with ClassCastException after the
   * child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerCta;

  @NonNull
  public final ConstraintLayout joinCtaLayout;

  @NonNull
  public final PrimaryButton joinGroupCta;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final RecyclerView rgGroupComponentsList;

  /**
   * Holds the binding made from the included toolbar view rather than the view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityRunningGroupsGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerCta, @NonNull ConstraintLayout joinCtaLayout,
      @NonNull PrimaryButton joinGroupCta, @NonNull ProgressBar loadingAnimation,
      @NonNull RecyclerView rgGroupComponentsList, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.dividerCta = dividerCta;
    this.joinCtaLayout = joinCtaLayout;
    this.joinGroupCta = joinGroupCta;
    this.loadingAnimation = loadingAnimation;
    this.rgGroupComponentsList = rgGroupComponentsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunningGroupsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no layout params to apply to the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; attaching is done by hand below so
    // that bind receives the layout root instead of the parent that the inflater returns when it
    // attaches.
    View root = inflater.inflate(R.layout.activity_running_groups_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunningGroupsGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.divider_cta;
      View dividerCta = ViewBindings.findChildViewById(rootView, id);
      if (dividerCta == null) {
        break missingId;
      }

      id = R.id.join_cta_layout;
      ConstraintLayout joinCtaLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinCtaLayout == null) {
        break missingId;
      }

      id = R.id.join_group_cta;
      PrimaryButton joinGroupCta = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupCta == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.rg_group_components_list;
      RecyclerView rgGroupComponentsList = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupComponentsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it is the root of an included layout; it is wrapped on the
      // next line before the constructor sees it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new ActivityRunningGroupsGroupBinding((ConstraintLayout) rootView, dividerCta,
          joinCtaLayout, joinGroupCta, loadingAnimation, rgGroupComponentsList, binding_toolbar);
    }
    // id still holds the last id tried, so with divider_cta and toolbar both absent the message
    // names divider_cta, the first in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
