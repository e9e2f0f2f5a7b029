/*
 * Binds the creator training screen: a CoordinatorLayout root with a collapsing app bar, a
 * scrolling content column, a series RecyclerView, a loading ProgressBar and several included
 * sub-layouts. inflate builds R.layout.creator_training and passes it to bind, which resolves
 * fifteen fields in a fixed order. Four of these are nested bindings: each included view is first
 * found by id, then handed to its layout's own bind. The error view, header image and preview item
 * bindings in turn require their own children. Any missing id, at either level, ends the whole
 * bind with a NullPointerException naming it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryTag;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CreatorTrainingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BaseTextView creatorDetailsDescription;

  @NonNull
  public final PrimaryTag creatorDetailsTag;

  /**
   * Nested binding over the view found at R.id.creator_error_view; its fields reach the error
   * panel's title, description, image and divider.
   */
  @NonNull
  public final CreatorErrorLoadingFailsBinding creatorErrorView;

  @NonNull
  public final CreatorHeaderImageBinding creatorHeaderImageComponent;

  @NonNull
  public final LinearLayout creatorLinearLayout;

  /**
   * Nested binding over the creator_preview_item view; its phaseContainer is that included view,
   * not this screen's root.
   */
  @NonNull
  public final CreatorAccordionLargeBinding creatorPreviewItem;

  @NonNull
  public final RecyclerView creatorSeriesList;

  @NonNull
  public final ToolbarLayoutBinding creatorToolbar;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HeaderCell trainingPlanHeader;

  private CreatorTrainingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout container, @NonNull BaseTextView creatorDetailsDescription,
      @NonNull PrimaryTag creatorDetailsTag, @NonNull CreatorErrorLoadingFailsBinding creatorErrorView,
      @NonNull CreatorHeaderImageBinding creatorHeaderImageComponent,
      @NonNull LinearLayout creatorLinearLayout,
      @NonNull CreatorAccordionLargeBinding creatorPreviewItem,
      @NonNull RecyclerView creatorSeriesList, @NonNull ToolbarLayoutBinding creatorToolbar,
      @NonNull View divider, @NonNull ProgressBar loadingAnimation,
      @NonNull NestedScrollView scrollView, @NonNull HeaderCell trainingPlanHeader) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.creatorDetailsDescription = creatorDetailsDescription;
    this.creatorDetailsTag = creatorDetailsTag;
    this.creatorErrorView = creatorErrorView;
    this.creatorHeaderImageComponent = creatorHeaderImageComponent;
    this.creatorLinearLayout = creatorLinearLayout;
    this.creatorPreviewItem = creatorPreviewItem;
    this.creatorSeriesList = creatorSeriesList;
    this.creatorToolbar = creatorToolbar;
    this.divider = divider;
    this.loadingAnimation = loadingAnimation;
    this.scrollView = scrollView;
    this.trainingPlanHeader = trainingPlanHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatorTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent overload: the layout is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatorTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself, which bind needs. When
    // attachToParent is true the root is added afterwards, so parent must be non-null.
    View root = inflater.inflate(R.layout.creator_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatorTrainingBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved at this level. A failure inside a nested bind throws from that
    // class with its own id, so this variable is not read then.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.creator_details_description;
      BaseTextView creatorDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (creatorDetailsDescription == null) {
        break missingId;
      }

      id = R.id.creator_details_tag;
      PrimaryTag creatorDetailsTag = ViewBindings.findChildViewById(rootView, id);
      if (creatorDetailsTag == null) {
        break missingId;
      }

      id = R.id.creator_error_view;
      View creatorErrorView = ViewBindings.findChildViewById(rootView, id);
      if (creatorErrorView == null) {
        break missingId;
      }
      // Runs only after the included view is found. If one of its four children is absent,
      // CreatorErrorLoadingFailsBinding.bind throws naming that child, for example
      // creator_error_view_title, and this bind ends there.
      CreatorErrorLoadingFailsBinding binding_creatorErrorView = CreatorErrorLoadingFailsBinding.bind(creatorErrorView);

      id = R.id.creator_header_image_component;
      View creatorHeaderImageComponent = ViewBindings.findChildViewById(rootView, id);
      if (creatorHeaderImageComponent == null) {
        break missingId;
      }
      // Same two-step pattern: find the included view, then let CreatorHeaderImageBinding.bind
      // require its creator_header_image child and cast the view to ConstraintLayout.
      CreatorHeaderImageBinding binding_creatorHeaderImageComponent = CreatorHeaderImageBinding.bind(creatorHeaderImageComponent);

      id = R.id.creator_linearLayout;
      LinearLayout creatorLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatorLinearLayout == null) {
        break missingId;
      }

      id = R.id.creator_preview_item;
      View creatorPreviewItem = ViewBindings.findChildViewById(rootView, id);
      if (creatorPreviewItem == null) {
        break missingId;
      }
      // CreatorAccordionLargeBinding.bind requires creator_details_icon and creator_header inside
      // the included view and casts that view to ConstraintLayout.
      CreatorAccordionLargeBinding binding_creatorPreviewItem = CreatorAccordionLargeBinding.bind(creatorPreviewItem);

      id = R.id.creator_series_list;
      RecyclerView creatorSeriesList = ViewBindings.findChildViewById(rootView, id);
      if (creatorSeriesList == null) {
        break missingId;
      }

      id = R.id.creator_toolbar;
      View creatorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (creatorToolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped the same way as on the coaching screen, through
      // ToolbarLayoutBinding.bind.
      ToolbarLayoutBinding binding_creatorToolbar = ToolbarLayoutBinding.bind(creatorToolbar);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.training_plan_header;
      HeaderCell trainingPlanHeader = ViewBindings.findChildViewById(rootView, id);
      if (trainingPlanHeader == null) {
        break missingId;
      }

      // Every field is non-null here, because each lookup either succeeded or broke to the throw;
      // the root cast to CoordinatorLayout happens only at this point.
      return new CreatorTrainingBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, container, creatorDetailsDescription, creatorDetailsTag,
          binding_creatorErrorView, binding_creatorHeaderImageComponent, creatorLinearLayout,
          binding_creatorPreviewItem, creatorSeriesList, binding_creatorToolbar, divider,
          loadingAnimation, scrollView, trainingPlanHeader);
    }
    // Reached only by a break at this level, so the name is one of this layout's own lookups, for
    // example loadingAnimation if the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
