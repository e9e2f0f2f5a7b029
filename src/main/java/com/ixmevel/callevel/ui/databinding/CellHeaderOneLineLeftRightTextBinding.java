/*
 * Binds the cell_header_one_line_left_right_text layout straight into a caller's parent, so the
 * binding's root is that parent and no standalone root exists. inflate adds the layout's views to
 * the parent and then calls bind on the parent, which finds the left and right text labels in that
 * order. The first label missing ends the search with a NullPointerException naming its id.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class CellHeaderOneLineLeftRightTextBinding implements ViewBinding {
  /**
   * The parent given to inflate, or the view passed to bind; it is never cast to a narrower type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseTextView leftText;

  @NonNull
  public final BaseTextView rightText;

  private CellHeaderOneLineLeftRightTextBinding(@NonNull View rootView,
      @NonNull BaseTextView leftText, @NonNull BaseTextView rightText) {
    this.rootView = rootView;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHeaderOneLineLeftRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views go directly into it and it becomes the root;
    // null is rejected up front with NullPointerException("parent").
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater adds the layout's content into parent,
    // so the views exist only as parent's children.
    inflater.inflate(R.layout.cell_header_one_line_left_right_text, parent);
    // bind searches all of parent's children in order, so an earlier child of parent with the same
    // id would be returned ahead of the newly inflated view.
    return bind(parent);
  }

  @NonNull
  public static CellHeaderOneLineLeftRightTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.leftText;
      BaseTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.rightText;
      BaseTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // No cast is needed because rootView is kept as a plain View.
      return new CellHeaderOneLineLeftRightTextBinding(rootView, leftText, rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
