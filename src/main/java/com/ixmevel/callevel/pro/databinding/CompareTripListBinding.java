/*
 * Wraps a layout whose root is itself a ListView, which is exposed both through getRoot and as the
 * list field. inflate creates the view detached, adds it to the parent only on request, and hands
 * it to bind, which only checks the root and casts it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;


public final class CompareTripListBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView list;

  private CompareTripListBinding(@NonNull ListView rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompareTripListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompareTripListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under the flag below while still giving the inflater the
    // parent; if attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.compare_trip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompareTripListBinding bind(@NonNull View rootView) {
    // bind looks up no child views, so this check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and list are the same object; this cast throws ClassCastException if the layout root is
    // not a ListView.
    ListView list = (ListView) rootView;

    return new CompareTripListBinding((ListView) rootView, list);
  }
}
