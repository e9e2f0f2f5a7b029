/*
 * Binds a LinearLayout screen holding three included sub-layouts: an error view, a skeleton view
 * and the main content, each wrapped in its own binding class. inflate builds
 * R.layout.guided_workouts_main_view and hands the root to bind. bind finds each included root by
 * id and passes it to that layout's own bind, so a missing view anywhere in the nested tree ends
 * in a NullPointerException. Which of the three parts is visible is not managed here.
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

import com.ixmevel.callevel.pro.R;

public final class GuidedWorkoutsMainViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three fields are nested bindings rather than raw views, so callers reach inner children
   * through them, and each nested root through its getRoot.
   */
  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwMainErrorView;

  @NonNull
  public final GuidedWorkoutsSkeletonViewBinding gwMainSkeletonView;

  @NonNull
  public final GuidedWorkoutsMainViewContentBinding gwMainViewContent;

  private GuidedWorkoutsMainViewBinding(@NonNull LinearLayout rootView,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwMainErrorView,
      @NonNull GuidedWorkoutsSkeletonViewBinding gwMainSkeletonView,
      @NonNull GuidedWorkoutsMainViewContentBinding gwMainViewContent) {
    this.rootView = rootView;
    this.gwMainErrorView = gwMainErrorView;
    this.gwMainSkeletonView = gwMainSkeletonView;
    this.gwMainViewContent = gwMainViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the parent but with attach set to false, so the root gets layout params
   * generated by the parent, then adds it by hand only when asked. Passing attachToParent true
   * with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static GuidedWorkoutsMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guided_workouts_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsMainViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.gw_main_error_view;
      View gwMainErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwMainErrorView == null) {
        break missingId;
      }
      // Delegating here checks the error layout's own required views right away. If one is
      // missing, that binding's bind throws with its own id before the skeleton and content are
      // looked up.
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

      // At this point all three nested bindings are complete; the cast requires the root to be a
      // LinearLayout.
      return new GuidedWorkoutsMainViewBinding((LinearLayout) rootView, binding_gwMainErrorView,
          binding_gwMainSkeletonView, binding_gwMainViewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
