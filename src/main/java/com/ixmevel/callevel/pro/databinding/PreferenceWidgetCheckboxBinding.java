/*
 * Wraps a layout whose root view is itself the checkbox, so the root and the checkbox field hold
 * the same AppCompatCheckBox. Both inflate overloads inflate the layout and pass the view to bind,
 * which only checks it for null and casts it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;

public final class PreferenceWidgetCheckboxBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  private PreferenceWidgetCheckboxBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceWidgetCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, while the false
    // flag leaves attaching to the step below; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.preference_widget_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetCheckboxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    AppCompatCheckBox checkbox = (AppCompatCheckBox) rootView;

    return new PreferenceWidgetCheckboxBinding((AppCompatCheckBox) rootView, checkbox);
  }
}
