/*
 * Binds the activity_info_layout layout: a ConstraintLayout root with an image, a title, a message
 * in a scroll view, accept and reject buttons, and an included toolbar kept as a nested
 * ToolbarLayoutBinding. Both inflate overloads create the root detached and attach it only on
 * request, then hand it to bind. bind finds the seven children in a fixed order. The first missing
 * child is reported by resource name, and no binding is created.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class ActivityInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton acceptButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final BaseTextView message;

  @NonNull
  public final TertiaryButton rejectButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final BaseTextView title;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Private, so instances come only from bind, where every argument has already been checked for
   * null.
   */
  private ActivityInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton acceptButton, @NonNull ImageView image, @NonNull BaseTextView message,
      @NonNull TertiaryButton rejectButton, @NonNull ScrollView scrollView,
      @NonNull BaseTextView title, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.image = image;
    this.message = message;
    this.rejectButton = rejectButton;
    this.scrollView = scrollView;
    this.title = title;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is created detached with no parent layout parameters.
   */
  @NonNull
  public static ActivityInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root, which parent can still size; attaching is
    // left to the flag below.
    View root = inflater.inflate(R.layout.activity_info_layout, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup jumps past the return to the error path with id left on the failing view.
    // For example, a missing scroll_view is reported even if title and toolbar_layout exist,
    // because they are searched later.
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
      // The reject button is a TertiaryButton, while accept is a PrimaryButton, so the view found
      // for each id must be of the matching class.
      TertiaryButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The toolbar include is found as a plain View, because its children are reached through a
      // nested binding rather than through fields here.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested binding is made only after the include is known to be present, so
      // ToolbarLayoutBinding.bind never receives null from here.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast requires the root to be a ConstraintLayout, so bind called on a different root
      // type throws ClassCastException after all lookups passed.
      return new ActivityInfoLayoutBinding((ConstraintLayout) rootView, acceptButton, image,
          message, rejectButton, scrollView, title, binding_toolbarLayout);
    }
    // Resolves the last id tried into its resource name, so the exception names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
