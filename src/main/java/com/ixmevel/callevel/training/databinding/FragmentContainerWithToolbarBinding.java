package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/** The type Fragment container with toolbar binding. */
public final class FragmentContainerWithToolbarBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final FrameLayout fragmentContainer;

  /**
   * An included toolbar layout, exposed as its own binding rather than as a raw View.
   */
  @NonNull public final ToolbarLayoutBinding toolbarContainer;

  private FragmentContainerWithToolbarBinding(
      @NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer,
      @NonNull ToolbarLayoutBinding toolbarContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment container with toolbar binding.
   *
   * @param inflater the inflater
   * @return the fragment container with toolbar binding
   */
  @NonNull
  public static FragmentContainerWithToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fragment container with toolbar binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the fragment container with toolbar binding
   */
  @NonNull
  public static FragmentContainerWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but never attached by the inflater. Attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_container_with_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind fragment container with toolbar binding.
   *
   * @param rootView the root view
   * @return the fragment container with toolbar binding
   */
  @NonNull
  public static FragmentContainerWithToolbarBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always holds the ID that failed.
    int id;
    missingId:
    {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // Bound only after the toolbar's own view is found. A missing child inside it fails in
      // ToolbarLayoutBinding.bind.
      ToolbarLayoutBinding binding_toolbarContainer = ToolbarLayoutBinding.bind(toolbarContainer);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentContainerWithToolbarBinding(
          (LinearLayout) rootView, fragmentContainer, binding_toolbarContainer);
    }
    // The message gives the resource name of the first ID not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
