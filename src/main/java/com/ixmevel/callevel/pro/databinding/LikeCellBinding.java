/*
 * Binds the like cell layout, exposing its ConstraintLayout root and the likeView cell. inflate
 * creates the view tree and hands it to bind, which resolves the one required child by id. A
 * missing child ends in a NullPointerException naming the id, so a returned binding never holds
 * null views.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class LikeCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell likeView;

  private LikeCellBinding(@NonNull ConstraintLayout rootView, @NonNull ActionCell likeView) {
    this.rootView = rootView;
    this.likeView = likeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand keeps the return value as the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.like_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeCellBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.likeView;
      ActionCell likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      return new LikeCellBinding((ConstraintLayout) rootView, likeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if likeView is absent, the message ends with the resource name in
    // package:type/entry form, here ending in :id/likeView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
