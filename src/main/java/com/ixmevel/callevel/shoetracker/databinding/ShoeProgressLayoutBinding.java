/*
 * Binds shoe_progress_layout, whose root view is itself a FragmentContainerView. The root and the
 * shoeProgressFragment field are therefore the same object. bind does no child lookup: it only
 * checks for null and casts, so it never fails with a missing-view message.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.shoetracker.R;

public final class ShoeProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView shoeProgressFragment;

  private ShoeProgressLayoutBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView shoeProgressFragment) {
    this.rootView = rootView;
    this.shoeProgressFragment = shoeProgressFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoeProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoeProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shoe_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoeProgressLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly instead of being searched for, so a root of any other type fails
    // here with ClassCastException.
    FragmentContainerView shoeProgressFragment = (FragmentContainerView) rootView;

    // The same view is passed twice, once as the root and once as the named container.
    return new ShoeProgressLayoutBinding((FragmentContainerView) rootView, shoeProgressFragment);
  }
}
