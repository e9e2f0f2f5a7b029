/*
 * Gives typed access to the select-shoes layout, whose only required child is the RecyclerView
 * rcvShoes under a LinearLayout root. inflate creates the tree and hands it to bind. If the list
 * is absent, bind throws NullPointerException naming its ID.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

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
  public static FragmentSelectShoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_select_shoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectShoesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcvShoes;
      RecyclerView rcvShoes = ViewBindings.findChildViewById(rootView, id);
      if (rcvShoes == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout or this cast fails.
      return new FragmentSelectShoesBinding((LinearLayout) rootView, rcvShoes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
