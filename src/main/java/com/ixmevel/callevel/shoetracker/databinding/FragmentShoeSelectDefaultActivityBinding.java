/*
 * Binds the fragment_shoe_select_default_activity layout, whose single RecyclerView is both the
 * root and the list. The inflate overloads create the view and call bind, which does no child
 * lookup.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.shoetracker.R;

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
  public static FragmentShoeSelectDefaultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeSelectDefaultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shoe_select_default_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeSelectDefaultActivityBinding bind(@NonNull View rootView) {
    // With no child lookup to report a missing view, a null rootView is caught here and the
    // exception message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the list, so getRoot() and shoeActivityTypeList are the same object. A
    // root of another class fails this cast with a ClassCastException.
    RecyclerView shoeActivityTypeList = (RecyclerView) rootView;

    return new FragmentShoeSelectDefaultActivityBinding((RecyclerView) rootView,
        shoeActivityTypeList);
  }
}
