/*
 * Binds the view_text_banner layout, an icon beside a message text, by inflating it into a parent
 * and then looking up both children by ID from that parent. bind throws a NullPointerException
 * naming the missing ID if either child is absent, so callers can use imvIcon and txtMessage
 * without null checks.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

import java.util.Objects;

public final class ViewTextBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imvIcon;

  @NonNull
  public final BaseTextView txtMessage;

  private ViewTextBannerBinding(@NonNull View rootView, @NonNull AppCompatImageView imvIcon,
      @NonNull BaseTextView txtMessage) {
    this.rootView = rootView;
    this.imvIcon = imvIcon;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The views land inside parent and are not returned as a detached tree, which is why parent is
    // the root handed to bind.
    inflater.inflate(R.layout.view_text_banner, parent);
    return ViewTextBannerBinding.bind(parent);
  }

  @NonNull
  public static ViewTextBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imvIcon is checked before txtMessage, so when both are missing the error names the icon's
      // ID.
      id = R.id.imvIcon;
      AppCompatImageView imvIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvIcon == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      BaseTextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      return new ViewTextBannerBinding(rootView, imvIcon, txtMessage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
