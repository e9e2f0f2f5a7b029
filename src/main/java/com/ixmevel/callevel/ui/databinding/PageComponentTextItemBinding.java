/*
 * Wraps the text item layout, exposing only its root view, with no child lookups. inflate creates
 * the view, optionally adds it to parent, and forwards it to bind. bind rejects a null view and
 * casts it to the layout type.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.infoPage.text.TextComponentLayout;

public final class PageComponentTextItemBinding implements ViewBinding {
  @NonNull
  private final TextComponentLayout rootView;

  private PageComponentTextItemBinding(@NonNull TextComponentLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextComponentLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageComponentTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is not attached anywhere. The caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageComponentTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve layout parameters. The view stays detached unless the branch
    // below adds it.
    View root = inflater.inflate(R.layout.page_component_text_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageComponentTextItemBinding bind(@NonNull View rootView) {
    if ((rootView) == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than TextComponentLayout makes this cast throw ClassCastException.
    return new PageComponentTextItemBinding((TextComponentLayout) rootView);
  }
}
