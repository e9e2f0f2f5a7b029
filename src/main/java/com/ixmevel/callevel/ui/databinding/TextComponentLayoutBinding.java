/*
 * Binds the subtitle and title text views of text_component_layout; unlike the other bindings, its
 * views are inflated directly into a caller-supplied parent, and that parent becomes the root.
 * inflate adds the layout's views to the parent and passes the parent to bind. bind looks up both
 * children by id and wraps them with the parent, and getRoot returns that parent.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class TextComponentLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView title;

  private TextComponentLayoutBinding(@NonNull View rootView, @NonNull BaseTextView subtitle,
      @NonNull BaseTextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextComponentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.subtitle;
      BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TextComponentLayoutBinding(rootView, subtitle, title);
    }
    // This line is reached only through a break, and id still holds the lookup that failed,
    // subtitle before title, so the message names the first missing view by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TextComponentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent is required because the layout's views are attached to it and the parent itself is
    // what bind receives as root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.text_component_layout, parent);
    return TextComponentLayoutBinding.bind(parent);
  }
}
