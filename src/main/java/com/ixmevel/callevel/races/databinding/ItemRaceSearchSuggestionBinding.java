/*
 * Gives typed access to one race search suggestion row: a search image, an inner RelativeLayout
 * cell and the suggestion text. inflate creates the layout and passes it to bind. bind finds the
 * three children by ID in a fixed order and builds the binding only if all are present. Otherwise
 * it throws a NullPointerException that names the first missing one. The root must be a
 * RelativeLayout for the final cast to succeed.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ItemRaceSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageSearch;

  /**
   * Found by ID like the other children, and held in addition to the root, which has the same
   * RelativeLayout type.
   */
  @NonNull
  public final RelativeLayout suggestionCell;

  @NonNull
  public final BaseTextView textRaceSuggestion;

  private ItemRaceSearchSuggestionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageSearch, @NonNull RelativeLayout suggestionCell,
      @NonNull BaseTextView textRaceSuggestion) {
    this.rootView = rootView;
    this.imageSearch = imageSearch;
    this.suggestionCell = suggestionCell;
    this.textRaceSuggestion = textRaceSuggestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaceSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaceSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters. Attachment happens solely via addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_race_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaceSearchSuggestionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The order is image, cell, then text. The first absent view in this order is the one
      // reported.
      id = R.id.image_search;
      AppCompatImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.suggestionCell;
      RelativeLayout suggestionCell = ViewBindings.findChildViewById(rootView, id);
      if (suggestionCell == null) {
        break missingId;
      }

      id = R.id.text_race_suggestion;
      BaseTextView textRaceSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (textRaceSuggestion == null) {
        break missingId;
      }

      // All three children were found, so only the RelativeLayout cast of the root can still
      // throw.
      return new ItemRaceSearchSuggestionBinding((RelativeLayout) rootView, imageSearch,
          suggestionCell, textRaceSuggestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
