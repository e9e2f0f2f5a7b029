/*
 * Binds the left icon and left text of a one-line cell layout that has no right-hand widget. The
 * layout is inflated into a required parent, and the parent is then used as the root for finding
 * both views. bind throws with the resource name of the first view it fails to find.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class OneLineCellComponentNoRightWidgetBinding implements ViewBinding {
  /**
   * Holds the view given to bind. After inflate, this is the parent container that received the
   * layout's views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final BaseTextView leftText;

  private OneLineCellComponentNoRightWidgetBinding(@NonNull View rootView,
      @NonNull AppCompatImageView leftIcon, @NonNull BaseTextView leftText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.leftText = leftText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OneLineCellComponentNoRightWidgetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id naming that view. leftIcon is checked before leftText.
    missingId: {
      id = R.id.leftIcon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.leftText;
      BaseTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      return new OneLineCellComponentNoRightWidgetBinding(rootView, leftIcon, leftText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OneLineCellComponentNoRightWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check catches a null parent at runtime, which the annotation alone does not
    // do.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, inflate attaches the new views to parent, and bind then searches them
    // there.
    inflater.inflate(R.layout.one_line_cell_component_no_right_widget, parent);
    return bind(parent);
  }
}
