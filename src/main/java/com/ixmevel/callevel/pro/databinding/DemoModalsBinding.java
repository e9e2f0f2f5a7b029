/*
 * Binds the demo_modals layout to typed fields for five buttons, a divider and a nested toolbar
 * binding. inflate creates the layout and hands its root to bind. bind looks up each child by ID,
 * stops at the first absent one and throws with its resource name. The toolbar child is handled
 * differently from the rest: it is found as a plain View and wrapped by ToolbarLayoutBinding.bind,
 * so callers reach its parts through that nested binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class DemoModalsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnDemoModalHeaderBanner;

  @NonNull
  public final PrimaryButton btnDemoModalHeaderBannerBadge;

  @NonNull
  public final PrimaryButton btnDemoModalHeaderIllustration;

  @NonNull
  public final PrimaryButton btnDemoModalNoHeader;

  @NonNull
  public final PrimaryButton btnDemoTripSummaryModals;

  /**
   * Held as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  /**
   * Holds the nested binding rather than the toolbar view itself. The view is reachable through
   * that binding's getRoot.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private DemoModalsBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton btnDemoModalHeaderBanner,
      @NonNull PrimaryButton btnDemoModalHeaderBannerBadge,
      @NonNull PrimaryButton btnDemoModalHeaderIllustration,
      @NonNull PrimaryButton btnDemoModalNoHeader,
      @NonNull PrimaryButton btnDemoTripSummaryModals, @NonNull View divider1,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.btnDemoModalHeaderBanner = btnDemoModalHeaderBanner;
    this.btnDemoModalHeaderBannerBadge = btnDemoModalHeaderBannerBadge;
    this.btnDemoModalHeaderIllustration = btnDemoModalHeaderIllustration;
    this.btnDemoModalNoHeader = btnDemoModalNoHeader;
    this.btnDemoTripSummaryModals = btnDemoTripSummaryModals;
    this.divider1 = divider1;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoModalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoModalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here, and attaching happens through addView. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.demo_modals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoModalsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing ID breaks out and is reported.
    int id;
    missingId: {
      id = R.id.btnDemoModalHeaderBanner;
      PrimaryButton btnDemoModalHeaderBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoModalHeaderBanner == null) {
        break missingId;
      }

      id = R.id.btnDemoModalHeaderBannerBadge;
      PrimaryButton btnDemoModalHeaderBannerBadge = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoModalHeaderBannerBadge == null) {
        break missingId;
      }

      id = R.id.btnDemoModalHeaderIllustration;
      PrimaryButton btnDemoModalHeaderIllustration = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoModalHeaderIllustration == null) {
        break missingId;
      }

      id = R.id.btnDemoModalNoHeader;
      PrimaryButton btnDemoModalNoHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoModalNoHeader == null) {
        break missingId;
      }

      id = R.id.btnDemoTripSummaryModals;
      PrimaryButton btnDemoTripSummaryModals = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoTripSummaryModals == null) {
        break missingId;
      }

      // Typed as View, so this lookup can fail only when the ID is absent, never because of the
      // view's class.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      // The resource ID toolbar_layout maps to the field toolbarLayout. The lookup is typed View
      // because the children inside it are handled by the nested bind call below.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs only after toolbar_layout was found, so this method never passes null to
      // ToolbarLayoutBinding.bind. Anything that call throws propagates straight out of this
      // method rather than through the missing-ID message below.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new DemoModalsBinding((ScrollView) rootView, btnDemoModalHeaderBanner,
          btnDemoModalHeaderBannerBadge, btnDemoModalHeaderIllustration, btnDemoModalNoHeader,
          btnDemoTripSummaryModals, divider1, binding_toolbarLayout);
    }
    // id still holds the last ID tried. For example, it is R.id.divider1 when the five buttons
    // were found but the divider was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
