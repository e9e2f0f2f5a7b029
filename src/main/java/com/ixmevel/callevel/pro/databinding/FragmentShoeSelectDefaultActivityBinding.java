/*
 * Binds a layout whose top view is itself a RecyclerView. The binding's root and its
 * shoeActivityTypeList field therefore hold the same object, and no child lookup takes place.
 * inflate builds the view and passes it to bind.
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

public final class FragmentShoeSelectDefaultActivityBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView shoeActivityTypeList;

  private FragmentShoeSelectDefaultActivityBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView shoeActivityTypeList) {
    this.rootView = rootView;
    this.shoeActivityTypeList = shoeActivityTypeList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeSelectDefaultActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shoe_select_default_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeSelectDefaultActivityBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and yield a binding with null fields;
    // instead it fails at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a RecyclerView.
    RecyclerView shoeActivityTypeList = (RecyclerView) rootView;

    return new FragmentShoeSelectDefaultActivityBinding((RecyclerView) rootView,
        shoeActivityTypeList);
  }
}
