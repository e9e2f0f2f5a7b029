/*
 * Builds a typed holder for the search screen layout, whose root is a LinearLayout. The inflate
 * methods expand the layout and hand the root to bind. bind looks up every required child by id,
 * fails on the first one that is absent, and only then builds the holder from the views it found.
 * Callers reach the search field, result list and cancel button through final fields, and the root
 * through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityDiscoverRacesSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final RecyclerView recyclerViewSearch;

  @NonNull
  public final AppCompatButton textSearchCancel;

  /**
   * Private, so an instance comes only from bind after every lookup has succeeded, and the final
   * fields it sets are never null afterwards.
   */
  private ActivityDiscoverRacesSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextSearch, @NonNull RecyclerView recyclerViewSearch,
      @NonNull CardView searchCard, @NonNull AppCompatButton textSearchCancel,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.recyclerViewSearch = recyclerViewSearch;
    this.textSearchCancel = textSearchCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoverRacesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoverRacesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so the root is added by hand
    // below. A null parent with attachToParent true therefore throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_discover_races_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoverRacesSearchBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id naming the missing
    // view. For example, if editTextSearch is found but recyclerViewSearch is not, the message
    // names recyclerViewSearch and the later views are never checked.
    missingId: {
      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearch;
      RecyclerView recyclerViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearch == null) {
        break missingId;
      }

      id = R.id.searchCard;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.textSearchCancel;
      AppCompatButton textSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (textSearchCancel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new ActivityDiscoverRacesSearchBinding((LinearLayout) rootView, editTextSearch,
          recyclerViewSearch, searchCard, textSearchCancel, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
