/*
 * Binds the tags_cell layout, a ConstraintLayout root, to two BaseTextViews and one
 * AppCompatImageView found by id. Both inflate overloads finish in bind, which fills the fields in
 * one pass and throws NullPointerException naming the first id it cannot find. An instance
 * therefore always has all three children set, and the references never change after construction.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TagsCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView tagsCountText;

  /**
   * Declared as AppCompatImageView, so the lookup result is cast to that type on assignment, and a
   * plain ImageView under that id would throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView tagsIcon;

  @NonNull
  public final BaseTextView tagsTitleText;

  /**
   * Private; reached only from bind once all three children were found.
   */
  private TagsCellBinding(@NonNull ConstraintLayout rootView, @NonNull BaseTextView tagsCountText,
      @NonNull AppCompatImageView tagsIcon, @NonNull BaseTextView tagsTitleText) {
    this.rootView = rootView;
    this.tagsCountText = tagsCountText;
    this.tagsIcon = tagsIcon;
    this.tagsTitleText = tagsTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tags_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the inflated root, whether or not it was attached above.
    return bind(root);
  }

  @NonNull
  public static TagsCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order tagsCountText, tagsIcon, tagsTitleText decides which id is reported when more than
    // one is absent, because the block is left at the first null.
    missingId: {
      id = R.id.tagsCountText;
      BaseTextView tagsCountText = ViewBindings.findChildViewById(rootView, id);
      if (tagsCountText == null) {
        break missingId;
      }

      id = R.id.tagsIcon;
      AppCompatImageView tagsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagsIcon == null) {
        break missingId;
      }

      id = R.id.tagsTitleText;
      BaseTextView tagsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tagsTitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TagsCellBinding((ConstraintLayout) rootView, tagsCountText, tagsIcon,
          tagsTitleText);
    }
    // For example, a missing tagsIcon leaves its value in id, giving a message ending in
    // :id/tagsIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
