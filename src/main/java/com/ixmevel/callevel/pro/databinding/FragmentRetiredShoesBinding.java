/*
 * Holds typed references to the views of the retired-shoes layout: a no-results container with its
 * subtitle, and a RecyclerView for the list. inflate builds the view tree from
 * R.layout.fragment_retired_shoes and passes the root to bind. bind looks up each required child
 * by ID and either constructs the binding or throws. After construction, callers read only the
 * public final fields and getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentRetiredShoesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerNoResults;

  @NonNull
  public final BaseTextView labelSubtitleNoResults;

  @NonNull
  public final RecyclerView rcvRetiredShoes;

  /**
   * Takes all five located children but stores only four fields, so the image and title views
   * cannot be reached through this binding.
   */
  private FragmentRetiredShoesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerNoResults, @NonNull AppCompatImageView imvNoResults,
      @NonNull BaseTextView labelSubtitleNoResults, @NonNull BaseTextView labelTitleNoResults,
      @NonNull RecyclerView rcvRetiredShoes) {
    this.rootView = rootView;
    this.containerNoResults = containerNoResults;
    this.labelSubtitleNoResults = labelSubtitleNoResults;
    this.rcvRetiredShoes = rcvRetiredShoes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetiredShoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent still supplies layout params, then attaches
    // by hand. If attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_retired_shoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetiredShoesBinding bind(@NonNull View rootView) {
    // id always holds the ID being tried, so when a lookup fails and the labeled block is left,
    // the exception names the first missing view. For example, a layout lacking imvNoResults stops
    // there and never checks the later views.
    int id;
    missingId: {
      id = R.id.containerNoResults;
      LinearLayout containerNoResults = ViewBindings.findChildViewById(rootView, id);
      if (containerNoResults == null) {
        break missingId;
      }

      id = R.id.imvNoResults;
      AppCompatImageView imvNoResults = ViewBindings.findChildViewById(rootView, id);
      if (imvNoResults == null) {
        break missingId;
      }

      id = R.id.labelSubtitleNoResults;
      BaseTextView labelSubtitleNoResults = ViewBindings.findChildViewById(rootView, id);
      if (labelSubtitleNoResults == null) {
        break missingId;
      }

      id = R.id.labelTitleNoResults;
      BaseTextView labelTitleNoResults = ViewBindings.findChildViewById(rootView, id);
      if (labelTitleNoResults == null) {
        break missingId;
      }

      id = R.id.rcvRetiredShoes;
      RecyclerView rcvRetiredShoes = ViewBindings.findChildViewById(rootView, id);
      if (rcvRetiredShoes == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails with
      // ClassCastException.
      return new FragmentRetiredShoesBinding((LinearLayout) rootView, containerNoResults,
          imvNoResults, labelSubtitleNoResults, labelTitleNoResults, rcvRetiredShoes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
