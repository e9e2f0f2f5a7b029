/*
 * Gives typed access to the loyalty_fragment_container layout: a FrameLayout and an included
 * toolbar layout under a LinearLayout root. inflate builds the tree and calls bind. bind looks up
 * both ids, binds the toolbar through ToolbarLayoutBinding and throws on the first id that is
 * absent.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class LoyaltyFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind only finds this FrameLayout and adds nothing to it. Any content placed in it comes from
   * callers.
   */
  @NonNull
  public final FrameLayout loyaltyFragmentContainer;

  /**
   * A nested binding object for the included toolbar layout, not a View. Its top view comes from
   * its getRoot.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private LoyaltyFragmentContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loyaltyFragmentContainer,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.loyaltyFragmentContainer = loyaltyFragmentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. Attachment follows only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.loyalty_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyFragmentContainerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.loyalty_fragment_container;
      FrameLayout loyaltyFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Found as a plain View and then bound by ToolbarLayoutBinding. A child missing inside the
      // toolbar throws from that class with its own id.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding bindingToolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast requires the root of the layout to be a LinearLayout.
      return new LoyaltyFragmentContainerBinding((LinearLayout) rootView, loyaltyFragmentContainer,
          bindingToolbarLayout);
    }
    // For example, if loyalty_fragment_container is found but toolbar_layout is absent, the
    // message names package:id/toolbar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
