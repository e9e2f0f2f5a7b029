/*
 * Holds typed references to the views of the info activity layout, so callers reach each view
 * through a field instead of repeated id lookups. Both inflate overloads end in bind, and a caller
 * that already has an inflated root can call bind directly. bind resolves every child by id in a
 * fixed order and wraps the toolbar subtree in its own binding. If any required view is absent it
 * throws with that view's resource name, so a constructed instance always has every field set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityInfoLayoutBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the inflated tree, exposed only through getRoot to satisfy the
   * ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton acceptButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final BaseTextView message;

  @NonNull
  public final TertiaryButton rejectButton;

  @NonNull
  public final BaseTextView title;

  /**
   * A nested binding over the toolbar subtree rather than the toolbar view itself; it is built by
   * ToolbarLayoutBinding.bind during bind.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton acceptButton, @NonNull ImageView image,
      @NonNull BaseTextView message, @NonNull TertiaryButton rejectButton,
      @NonNull BaseTextView title, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.image = image;
    this.message = message;
    this.rejectButton = rejectButton;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no parent-derived LayoutParams and the
    // attach branch below is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies LayoutParams. Attaching by
    // hand below keeps root as the inflated view itself rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_info_layout, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accept_button;
      PrimaryButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      BaseTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.reject_button;
      TertiaryButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If the toolbar subtree lacks its own required views, the nested bind throws here before
      // this binding is built.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast assumes the layout root is a LinearLayout; any other root type raises
      // ClassCastException.
      return new ActivityInfoLayoutBinding((LinearLayout) rootView, acceptButton, image, message,
          rejectButton, title, binding_toolbar);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if
    // accept_button is found but image is not, id is R.id.image and the message ends with image's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
