/*
 * Binds a ConstraintLayout page holding a RecyclerView, an error layout with icon and title views,
 * a floating LinearLayout container, a ProgressBar and a toolbar. inflate creates the tree and
 * hands it to bind, which looks up seven ids in a fixed order. It stops at the first id missing
 * and throws a NullPointerException with that id's resource name. The toolbar view is wrapped in
 * its own binding, so callers reach it through toolbarLayout rather than as a raw view.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class FragmentInformationPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView componentRv;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final BaseTextView errorTitle;

  @NonNull
  public final LinearLayout floatingCtaContainer;

  @NonNull
  public final ProgressBar loadingAnimation;

  /**
   * Holds a binding object built from the toolbar_layout view, not the view itself.
   */
  @NonNull
  public final ToolbarWhiteDarkArrowLayoutBinding toolbarLayout;

  private FragmentInformationPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView componentRv, @NonNull ImageView errorIcon,
      @NonNull ConstraintLayout errorLayout, @NonNull BaseTextView errorTitle,
      @NonNull LinearLayout floatingCtaContainer, @NonNull ProgressBar loadingAnimation,
      @NonNull ToolbarWhiteDarkArrowLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.componentRv = componentRv;
    this.errorIcon = errorIcon;
    this.errorLayout = errorLayout;
    this.errorTitle = errorTitle;
    this.floatingCtaContainer = floatingCtaContainer;
    this.loadingAnimation = loadingAnimation;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformationPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInformationPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_information_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformationPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Lookups run in field order. For example, if component_rv and error_icon exist but
      // error_layout does not, id is R.id.error_layout at the break and the remaining four ids are
      // never searched.
      id = R.id.component_rv;
      RecyclerView componentRv = ViewBindings.findChildViewById(rootView, id);
      if (componentRv == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_layout;
      // Like every id here, this one is found by searching down from rootView, whatever its
      // nesting depth.
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_title;
      BaseTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.floating_cta_container;
      LinearLayout floatingCtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingCtaContainer == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The found view is passed to the nested binding's bind. An exception thrown there reaches
      // the caller directly rather than through the message built below.
      ToolbarWhiteDarkArrowLayoutBinding binding_toolbarLayout = ToolbarWhiteDarkArrowLayoutBinding.bind(toolbarLayout);

      // The cast is unchecked, so a root that is not a ConstraintLayout throws ClassCastException.
      return new FragmentInformationPageBinding((ConstraintLayout) rootView, componentRv, errorIcon,
          errorLayout, errorTitle, floatingCtaContainer, loadingAnimation, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
