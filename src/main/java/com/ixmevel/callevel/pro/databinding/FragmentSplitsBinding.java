/*
 * Binds the splits layout to typed fields: a LinearLayout root, three header text views for
 * description, elevation and pace, and a RecyclerView list. inflate builds the view tree and hands
 * it to bind. bind looks up the four children in order and returns a binding only when every one
 * is present. The first absent id ends the search and is reported in a NullPointerException.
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
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A view binding class implementation for {@link R.layout#fragment_splits} layout file
 */
public final class FragmentSplitsBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; unlike the children, it has no public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView splitHeaderDescription;

  @NonNull
  public final BaseTextView splitHeaderElevation;

  @NonNull
  public final BaseTextView splitHeaderPace;

  @NonNull
  public final RecyclerView splitsList;

  private FragmentSplitsBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView splitHeaderDescription, @NonNull BaseTextView splitHeaderElevation,
      @NonNull BaseTextView splitHeaderPace, @NonNull RecyclerView splitsList) {
    this.rootView = rootView;
    this.splitHeaderDescription = splitHeaderDescription;
    this.splitHeaderElevation = splitHeaderElevation;
    this.splitHeaderPace = splitHeaderPace;
    this.splitsList = splitsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here, and any attaching happens on the next lines, so
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_splits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplitsBinding bind(@NonNull View rootView) {
    // Any missing required view leaves the block and is reported below.
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it still holds the id
    // of the missing view. For example, if only splits_list is absent, the three headers are found
    // first and id ends as R.id.splits_list.
    missingId: {
      id = R.id.split_header_description;
      BaseTextView splitHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (splitHeaderDescription == null) {
        break missingId;
      }

      id = R.id.split_header_elevation;
      BaseTextView splitHeaderElevation = ViewBindings.findChildViewById(rootView, id);
      if (splitHeaderElevation == null) {
        break missingId;
      }

      id = R.id.split_header_pace;
      BaseTextView splitHeaderPace = ViewBindings.findChildViewById(rootView, id);
      if (splitHeaderPace == null) {
        break missingId;
      }

      id = R.id.splits_list;
      RecyclerView splitsList = ViewBindings.findChildViewById(rootView, id);
      if (splitsList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all four children were found.
      return new FragmentSplitsBinding((LinearLayout) rootView, splitHeaderDescription,
          splitHeaderElevation, splitHeaderPace, splitsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
