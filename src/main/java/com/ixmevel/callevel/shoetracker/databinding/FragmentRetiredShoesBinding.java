/*
 * Binds the retired shoes screen under a LinearLayout root: a RecyclerView for the list, plus an
 * empty-state group made of a container, an image, and title and subtitle labels. Every inflate
 * path ends in bind. bind resolves the five children in a fixed order and builds the binding, or
 * throws naming the first child not found. The binding does not choose between the list and the
 * empty state; it only exposes both.
 */
package com.ixmevel.callevel.shoetracker.databinding;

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

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentRetiredShoesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * containerNoResults is a LinearLayout child found by id, separate from the root LinearLayout
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout containerNoResults;

  @NonNull
  public final AppCompatImageView imvNoResults;

  @NonNull
  public final BaseTextView labelSubtitleNoResults;

  @NonNull
  public final BaseTextView labelTitleNoResults;

  @NonNull
  public final RecyclerView rcvRetiredShoes;

  private FragmentRetiredShoesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerNoResults, @NonNull AppCompatImageView imvNoResults,
      @NonNull BaseTextView labelSubtitleNoResults, @NonNull BaseTextView labelTitleNoResults,
      @NonNull RecyclerView rcvRetiredShoes) {
    this.rootView = rootView;
    this.containerNoResults = containerNoResults;
    this.imvNoResults = imvNoResults;
    this.labelSubtitleNoResults = labelSubtitleNoResults;
    this.labelTitleNoResults = labelTitleNoResults;
    this.rcvRetiredShoes = rcvRetiredShoes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetiredShoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetiredShoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent serves for layout parameters only; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_retired_shoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetiredShoesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.containerNoResults;
      LinearLayout containerNoResults = ViewBindings.findChildViewById(rootView, id);
      if (containerNoResults == null) {
        break missingId;
      }

      // The image and both labels are looked up from rootView, not from containerNoResults, so
      // they are found anywhere under the root.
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

      // The list is checked last, so if every empty-state view is present but the list is missing,
      // the error names rcvRetiredShoes.
      id = R.id.rcvRetiredShoes;
      RecyclerView rcvRetiredShoes = ViewBindings.findChildViewById(rootView, id);
      if (rcvRetiredShoes == null) {
        break missingId;
      }

      return new FragmentRetiredShoesBinding((LinearLayout) rootView, containerNoResults,
          imvNoResults, labelSubtitleNoResults, labelTitleNoResults, rcvRetiredShoes);
    }
    // id holds whichever lookup broke out of the block, so the message names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
