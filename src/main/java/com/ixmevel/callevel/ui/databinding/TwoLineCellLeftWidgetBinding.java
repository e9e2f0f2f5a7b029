/*
 * Binds a layout whose root LinearLayout holds an icon, an icon caption and a text. The inflate
 * overloads build the layout detached, attach it by hand when asked, and pass the new root to
 * bind. bind looks up the three children by id and exposes the root twice, through getRoot and
 * through leftWidgetContainer.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class TwoLineCellLeftWidgetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final BaseTextView leftIconCaptionWidget;

  public final ImageView leftIconWidget;

  public final BaseTextView leftTextWidget;

  /**
   * Same object as the root; it has no separate lookup.
   */
  public final LinearLayout leftWidgetContainer;

  private TwoLineCellLeftWidgetBinding(LinearLayout rootView,
      BaseTextView leftIconCaptionWidget, ImageView leftIconWidget,
      BaseTextView leftTextWidget, LinearLayout leftWidgetContainer) {
    this.rootView = rootView;
    this.leftIconCaptionWidget = leftIconCaptionWidget;
    this.leftIconWidget = leftIconWidget;
    this.leftTextWidget = leftTextWidget;
    this.leftWidgetContainer = leftWidgetContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TwoLineCellLeftWidgetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TwoLineCellLeftWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, so the binding always
    // wraps the newly inflated root.
    View root = inflater.inflate(R.layout.two_line_cell_left_widget, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoLineCellLeftWidgetBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.leftIconCaptionWidget;
      BaseTextView leftIconCaptionWidget = ViewBindings.findChildViewById(rootView, id);
      if (leftIconCaptionWidget == null) {
        break missingId;
      }

      id = R.id.leftIconWidget;
      ImageView leftIconWidget = ViewBindings.findChildViewById(rootView, id);
      if (leftIconWidget == null) {
        break missingId;
      }

      id = R.id.leftTextWidget;
      BaseTextView leftTextWidget = ViewBindings.findChildViewById(rootView, id);
      if (leftTextWidget == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by cast rather than searched. A root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout leftWidgetContainer = (LinearLayout) rootView;

      return new TwoLineCellLeftWidgetBinding((LinearLayout) rootView, leftIconCaptionWidget,
          leftIconWidget, leftTextWidget, leftWidgetContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
