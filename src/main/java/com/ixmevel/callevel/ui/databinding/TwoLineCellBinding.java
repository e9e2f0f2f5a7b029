/*
 * Gives typed access to the views of a two-line cell: a checkbox, first and second line texts, a
 * left text container, a ViewStub for a left widget, a right text and a spinner. inflate puts the
 * layout's views into a required parent and binds that parent. bind searches the given root for
 * all seven ids in turn and builds the binding only when each one resolves. The checkbox and
 * spinner are required like the rest, so a hierarchy lacking either cannot be bound.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class TwoLineCellBinding implements ViewBinding {
  private final View rootView;

  public final CheckBox checkbox;

  public final BaseTextView firstLineText;

  public final LinearLayout leftTextContainer;

  /**
   * Keeps referring to the stub object even after the stub inflates. Views the stub produces are
   * not reachable through this field.
   */
  public final ViewStub leftWidgetStub;

  public final BaseTextView rightText;

  public final BaseTextView secondLineText;

  public final Spinner spinner;

  private TwoLineCellBinding(View rootView, CheckBox checkbox, BaseTextView firstLineText,
      LinearLayout leftTextContainer, ViewStub leftWidgetStub, BaseTextView rightText,
      BaseTextView secondLineText, Spinner spinner) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.firstLineText = firstLineText;
    this.leftTextContainer = leftTextContainer;
    this.leftWidgetStub = leftWidgetStub;
    this.rightText = rightText;
    this.secondLineText = secondLineText;
    this.spinner = spinner;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static TwoLineCellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Without a parent the inflated views would have no container to bind, so null is rejected
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.two_line_cell, parent);
    return bind(parent);
  }

  public static TwoLineCellBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.firstLineText;
      BaseTextView firstLineText = ViewBindings.findChildViewById(rootView, id);
      if (firstLineText == null) {
        break missingId;
      }

      id = R.id.leftTextContainer;
      LinearLayout leftTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftTextContainer == null) {
        break missingId;
      }

      id = R.id.leftWidgetStub;
      // The stub must still be in the hierarchy. A ViewStub removes itself from its parent when it
      // inflates, so binding a root after that fails here with leftWidgetStub named.
      ViewStub leftWidgetStub = ViewBindings.findChildViewById(rootView, id);
      if (leftWidgetStub == null) {
        break missingId;
      }

      id = R.id.rightText;
      BaseTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      BaseTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new TwoLineCellBinding(rootView, checkbox, firstLineText, leftTextContainer, leftWidgetStub, rightText, secondLineText, spinner);
    }
    // Reached only via break, with id naming the first absent view. For example, if firstLineText
    // and spinner are both missing, the message names firstLineText, because the checks stop at
    // the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
