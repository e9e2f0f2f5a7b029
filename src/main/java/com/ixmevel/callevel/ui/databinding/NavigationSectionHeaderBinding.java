/*
 * Binds a navigation section header layout, whose root is a ConstraintLayout holding an icon and a
 * title. inflate creates the views, optionally adds them to a parent, and hands the root to bind.
 * bind looks up both children by id and throws with the resource name of the first one it cannot
 * find.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class NavigationSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ctaIcon;

  @NonNull
  public final BaseTextView headerTitle;

  private NavigationSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ctaIcon, @NonNull BaseTextView headerTitle) {
    this.rootView = rootView;
    this.ctaIcon = ctaIcon;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without attaching.
    // Attachment is done explicitly below.
    View root = inflater.inflate(R.layout.navigation_section_header, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to the missing view's identifier. The icon is checked
    // before the title.
    missingId: {
      id = R.id.cta_icon;
      ImageView ctaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ctaIcon == null) {
        break missingId;
      }

      id = R.id.header_title;
      BaseTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new NavigationSectionHeaderBinding((ConstraintLayout) rootView, ctaIcon, headerTitle);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
