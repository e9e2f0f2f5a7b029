/*
 * Binds the contact support screen: a RelativeLayout root with a buttons container, an email
 * button, a help center button, an image, a scroll view and an included toolbar. inflate creates
 * the layout and optionally attaches it, and then bind resolves six IDs in a fixed order. The
 * toolbar is handed to ToolbarLayoutBinding, so its inner views are reached through that nested
 * binding. A missing direct child stops binding with a NullPointerException naming its resource,
 * and the nested toolbar binding is built only after all six lookups have succeeded.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;


public final class ContactSupportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final PrimaryButton emailUsButton;

  @NonNull
  public final SecondaryButton helpCenterButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ScrollView scrollview;

  /**
   * A nested binding rather than a View; callers reach the toolbar's own views through this
   * object.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ContactSupportBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttons,
      @NonNull PrimaryButton emailUsButton, @NonNull SecondaryButton helpCenterButton,
      @NonNull ImageView imageView, @NonNull ScrollView scrollview,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.emailUsButton = emailUsButton;
    this.helpCenterButton = helpCenterButton;
    this.imageView = imageView;
    this.scrollview = scrollview;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created without attaching; whether the root is added to parent depends only on
    // attachToParent.
    View root = inflater.inflate(R.layout.contact_support, parent, false);
    // Requires a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSupportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run buttons, email_us_button, help_center_button, imageView, scrollview, then
    // toolbar_layout. The first one that fails sets the name used in the error below.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, R.id.buttons);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.email_us_button;
      PrimaryButton emailUsButton = ViewBindings.findChildViewById(rootView, R.id.email_us_button);
      if (emailUsButton == null) {
        break missingId;
      }

      id = R.id.help_center_button;
      SecondaryButton helpCenterButton = ViewBindings.findChildViewById(rootView,
          R.id.help_center_button);
      if (helpCenterButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, R.id.scrollview);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Fetched as a plain View because only the included layout's root is needed here; its
      // children are resolved by the next call.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbar_layout);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Any checks on the toolbar's own children happen inside this call, not in this method.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // A root that is not a RelativeLayout fails here with ClassCastException.
      return new ContactSupportBinding((RelativeLayout) rootView, buttons, emailUsButton,
          helpCenterButton, imageView, scrollview, binding_toolbarLayout);
    }
    // Reports the full resource name of the first ID not found, for example one ending in
    // id/help_center_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
