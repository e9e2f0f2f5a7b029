/*
 * Binds one race search suggestion row: a RelativeLayout root containing a search image, a nested
 * RelativeLayout with id suggestionCell, and the suggestion text. inflate creates the layout and
 * passes it to bind. bind checks the three children in order and throws a NullPointerException
 * naming the first one missing. Only the suggestion text is exposed as a field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ItemRaceSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView textRaceSuggestion;

  private ItemRaceSearchSuggestionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageSearch, @NonNull RelativeLayout suggestionCell,
      @NonNull BaseTextView textRaceSuggestion) {
    this.rootView = rootView;
    this.textRaceSuggestion = textRaceSuggestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaceSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_race_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaceSearchSuggestionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The checks run image_search, suggestionCell, then text_race_suggestion; suggestionCell is
    // looked up beneath the root, so it has to be a descendant rather than the root itself.
    missingId: {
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

      // The cast to RelativeLayout runs only once all three lookups succeed; a root of another
      // type throws ClassCastException here.
      return new ItemRaceSearchSuggestionBinding((RelativeLayout) rootView, imageSearch,
          suggestionCell, textRaceSuggestion);
    }
    // getResourceName turns the id left by the failed check into its full resource name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
