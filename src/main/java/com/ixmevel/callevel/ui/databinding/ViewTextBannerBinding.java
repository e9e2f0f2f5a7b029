/*
 * Binds a banner made of an icon and a message text. inflate places the layout's views into a
 * required parent and binds that parent. bind returns a binding only when both the icon and the
 * message are found under the root; otherwise it throws with the missing id's name.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class ViewTextBannerBinding implements ViewBinding {
  private final View rootView;

  public final AppCompatImageView imvIcon;

  public final BaseTextView txtMessage;

  private ViewTextBannerBinding(View rootView, AppCompatImageView imvIcon,
      BaseTextView txtMessage) {
    this.rootView = rootView;
    this.imvIcon = imvIcon;
    this.txtMessage = txtMessage;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewTextBannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The parent is the bound root, so a null parent is refused before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_text_banner, parent);
    return bind(parent);
  }

  public static ViewTextBannerBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // imvIcon is checked first, so a root lacking both views reports imvIcon.
    missingId: {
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
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
