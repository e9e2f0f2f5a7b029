/*
 * Binds social_network_cell, whose views are inflated directly into a caller-supplied parent, to
 * the BaseTextView and ImageView found there. Unlike the other bindings, its root is that parent,
 * not a newly inflated view, so getRoot is typed as a plain View and there is no inflate overload
 * without a parent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SocialNetworkCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseTextView firstLineText;

  @NonNull
  public final ImageView icon;

  private SocialNetworkCellBinding(@NonNull View rootView, @NonNull BaseTextView firstLineText,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.firstLineText = firstLineText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialNetworkCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are added straight into it and the binding
    // then uses it as root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, and bind then searches all of
    // parent. If parent already holds views with these ids, the lookup returns the first match in
    // child order.
    inflater.inflate(R.layout.social_network_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static SocialNetworkCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstLineText;
      BaseTextView firstLineText = ViewBindings.findChildViewById(rootView, id);
      if (firstLineText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new SocialNetworkCellBinding(rootView, firstLineText, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
