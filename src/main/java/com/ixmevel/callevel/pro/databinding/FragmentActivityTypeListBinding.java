/*
 * Binds a layout whose root view is itself the RecyclerView. No child lookups happen: bind only
 * rejects null and casts the root, and both fields refer to that one view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;

/**
 * rootView and activityTypeList always hold the same RecyclerView, since bind passes one object
 * for both.
 */
public final class FragmentActivityTypeListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView activityTypeList;

  private FragmentActivityTypeListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView activityTypeList) {
    this.rootView = rootView;
    this.activityTypeList = activityTypeList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies LayoutParams without attaching; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.fragment_activity_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTypeListBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, and casting null does not throw, so without this check
    // a null root would produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view type other than RecyclerView.
    RecyclerView activityTypeList = (RecyclerView) rootView;

    return new FragmentActivityTypeListBinding((RecyclerView) rootView, activityTypeList);
  }
}
