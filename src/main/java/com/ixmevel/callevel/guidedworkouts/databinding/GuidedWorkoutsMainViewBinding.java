/*
 * Binds the main view layout, R.layout.guided_workouts_main_view, whose LinearLayout root includes
 * four sub-layouts: a no-result view for filters, an error view, a skeleton view and the main
 * content. inflate builds the layout and passes its root to bind. Each sub-layout is found by ID
 * and wrapped at once in its own binding class, so every public field is a nested binding rather
 * than a view. bind fails with a NullPointerException naming the first missing ID, and a nested
 * bind can fail earlier for a view missing inside its include.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;

public final class GuidedWorkoutsMainViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is a nested binding whose own fields reach the views of that included
   * layout.
   */
  @NonNull
  public final GuidedWorkoutsEmptyFilteredResultViewBinding gwFilterNoResultView;

  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwMainErrorView;

  @NonNull
  public final GuidedWorkoutsSkeletonViewBinding gwMainSkeletonView;

  @NonNull
  public final GuidedWorkoutsMainViewContentBinding gwMainViewContent;

  /**
   * Private, so a binding is created only by bind once all four nested bindings exist.
   */
  private GuidedWorkoutsMainViewBinding(@NonNull LinearLayout rootView,
      @NonNull GuidedWorkoutsEmptyFilteredResultViewBinding gwFilterNoResultView,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwMainErrorView,
      @NonNull GuidedWorkoutsSkeletonViewBinding gwMainSkeletonView,
      @NonNull GuidedWorkoutsMainViewContentBinding gwMainViewContent) {
    this.rootView = rootView;
    this.gwFilterNoResultView = gwFilterNoResultView;
    this.gwMainErrorView = gwMainErrorView;
    this.gwMainSkeletonView = gwMainSkeletonView;
    this.gwMainViewContent = gwMainViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsMainViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. A non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsMainViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the error after the block names the one that failed.
    int id;
    missingId: {
      id = R.id.gw_filter_no_result_view;
      View gwFilterNoResultView = ViewBindings.findChildViewById(rootView, id);
      if (gwFilterNoResultView == null) {
        break missingId;
      }
      // If the no-result layout lacks one of its own views, this nested bind throws here, and the
      // error, skeleton and content views are never checked.
      GuidedWorkoutsEmptyFilteredResultViewBinding binding_gwFilterNoResultView = GuidedWorkoutsEmptyFilteredResultViewBinding.bind(gwFilterNoResultView);

      id = R.id.gw_main_error_view;
      View gwMainErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwMainErrorView == null) {
        break missingId;
      }
      GuidedWorkoutsErrorLoadingFailsBinding binding_gwMainErrorView = GuidedWorkoutsErrorLoadingFailsBinding.bind(gwMainErrorView);

      id = R.id.gw_main_skeleton_view;
      View gwMainSkeletonView = ViewBindings.findChildViewById(rootView, id);
      if (gwMainSkeletonView == null) {
        break missingId;
      }
      GuidedWorkoutsSkeletonViewBinding binding_gwMainSkeletonView = GuidedWorkoutsSkeletonViewBinding.bind(gwMainSkeletonView);

      id = R.id.gw_main_view_content;
      View gwMainViewContent = ViewBindings.findChildViewById(rootView, id);
      if (gwMainViewContent == null) {
        break missingId;
      }
      GuidedWorkoutsMainViewContentBinding binding_gwMainViewContent = GuidedWorkoutsMainViewContentBinding.bind(gwMainViewContent);

      // The root must be a LinearLayout for this cast. The four nested bindings are passed in the
      // same order as they were found.
      return new GuidedWorkoutsMainViewBinding((LinearLayout) rootView,
          binding_gwFilterNoResultView, binding_gwMainErrorView, binding_gwMainSkeletonView,
          binding_gwMainViewContent);
    }
    // For example, with the no-result, error and skeleton views present but gw_main_view_content
    // absent, id holds that ID and the message ends in id/gw_main_view_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
