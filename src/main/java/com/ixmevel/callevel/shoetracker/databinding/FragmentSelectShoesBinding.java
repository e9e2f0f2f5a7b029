/*
 * Binds the select shoes layout, a LinearLayout root around a single RecyclerView of shoes, and
 * exposes that list as a typed field. inflate builds the tree and passes it to bind, which finds
 * the list or throws a NullPointerException with its resource name.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;

public final class FragmentSelectShoesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvShoes;

  private FragmentSelectShoesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcvShoes) {
    this.rootView = rootView;
    this.rcvShoes = rcvShoes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectShoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectShoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true adds the view afterwards and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_shoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectShoesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rcvShoes;
      RecyclerView rcvShoes = ViewBindings.findChildViewById(rootView, id);
      if (rcvShoes == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a LinearLayout.
      return new FragmentSelectShoesBinding((LinearLayout) rootView, rcvShoes);
    }
    // Only reachable when rcvShoes was not found, since it is the single id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
