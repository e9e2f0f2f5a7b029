/*
 * Binds the section_header_one_line_icon layout, which is inflated straight into a caller-supplied
 * parent instead of under its own root. The binding exposes the layout's icon image and text
 * views. inflate adds the layout's views to parent and then binds parent itself, so the binding's
 * root is that parent. bind needs both children to be found under the given view, or it throws.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SectionHeaderOneLineIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final BaseTextView text;

  private SectionHeaderOneLineIconBinding(@NonNull View rootView,
      @NonNull AppCompatImageView icon, @NonNull BaseTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderOneLineIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The layout is added directly to parent, so a parent is required; a null parent fails here
    // with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.section_header_one_line_icon, parent);
    // Because parent is bound rather than an inflated root, getRoot returns the caller's own
    // container.
    return bind(parent);
  }

  @NonNull
  public static SectionHeaderOneLineIconBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      BaseTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SectionHeaderOneLineIconBinding(rootView, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
