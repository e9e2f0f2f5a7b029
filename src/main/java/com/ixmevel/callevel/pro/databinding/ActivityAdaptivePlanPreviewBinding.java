/*
 * Binds the views of the adaptive plan preview layout to typed final fields. The inflate overloads
 * hand the new tree to bind. bind finds each child by ID, wraps the loading and toolbar
 * sub-layouts in their own bindings, and throws naming the first missing ID. viewRoot is taken
 * from the root itself rather than looked up, so it is the same object getRoot returns.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityAdaptivePlanPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a nested AdaptivePlanCreationLoadingBinding built from the view with ID loading_view,
   * so the loading sub-layout's children are reached through it.
   */
  @NonNull
  public final AdaptivePlanCreationLoadingBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PrimaryButton savePlanButton;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * Not looked up: bind casts the root into this field, so viewRoot and rootView are the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout viewRoot;

  private ActivityAdaptivePlanPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdaptivePlanCreationLoadingBinding loadingView,
      @NonNull RecyclerView recyclerView, @NonNull PrimaryButton savePlanButton,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull ConstraintLayout viewRoot) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.savePlanButton = savePlanButton;
    this.toolbar = toolbar;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptivePlanPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptivePlanPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's root; parent still supplies layout parameters
    // and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_adaptive_plan_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptivePlanPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups follow field order: if loading_view is found but recyclerView is not, the loading
    // binding is already built, yet the error still names recyclerView.
    missingId: {
      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      AdaptivePlanCreationLoadingBinding binding_loadingView = AdaptivePlanCreationLoadingBinding.bind(loadingView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_plan_button;
      PrimaryButton savePlanButton = ViewBindings.findChildViewById(rootView, id);
      if (savePlanButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Runs after all four checks pass; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout viewRoot = (ConstraintLayout) rootView;

      return new ActivityAdaptivePlanPreviewBinding((ConstraintLayout) rootView, binding_loadingView,
          recyclerView, savePlanButton, binding_toolbar, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
