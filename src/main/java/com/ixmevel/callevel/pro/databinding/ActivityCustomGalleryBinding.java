/*
 * Inflates or wraps the gallery screen layout and keeps typed references to its two toolbar
 * buttons, toolbar, toolbar logo and photo list. Both inflate overloads end in bind. bind looks up
 * each required child by id in a fixed order and builds the instance only when all five are found.
 * The first child that is missing stops the lookup and is reported as a NullPointerException
 * naming its id, so no partly filled binding is ever returned.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class ActivityCustomGalleryBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TertiaryButton cancelButtonToolbar;

  @NonNull
  public final TertiaryButton doneButtonToolbar;

  @NonNull
  public final RecyclerView photosRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarLogo;

  private ActivityCustomGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull TertiaryButton cancelButtonToolbar, @NonNull TertiaryButton doneButtonToolbar,
      @NonNull RecyclerView photosRecyclerView, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView toolbarLogo) {
    this.rootView = rootView;
    this.cancelButtonToolbar = cancelButtonToolbar;
    this.doneButtonToolbar = doneButtonToolbar;
    this.photosRecyclerView = photosRecyclerView;
    this.toolbar = toolbar;
    this.toolbarLogo = toolbarLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching is forced off, so the inflater can still use the parent
    // for layout params; attaching, if wanted, is done just below.
    View root = inflater.inflate(R.layout.activity_custom_gallery, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomGalleryBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.cancel_button_toolbar;
      TertiaryButton cancelButtonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonToolbar == null) {
        break missingId;
      }

      id = R.id.done_button_toolbar;
      TertiaryButton doneButtonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (doneButtonToolbar == null) {
        break missingId;
      }

      id = R.id.photosRecyclerView;
      RecyclerView photosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photosRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      AppCompatImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      return new ActivityCustomGalleryBinding((RelativeLayout) rootView, cancelButtonToolbar,
          doneButtonToolbar, photosRecyclerView, toolbar, toolbarLogo);
    }
    // getResourceName gives the full resource name; for example, a missing logo produces a message
    // ending in ":id/toolbar_logo" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
