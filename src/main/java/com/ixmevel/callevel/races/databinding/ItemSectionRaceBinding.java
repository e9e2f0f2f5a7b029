/*
 * Holds typed references to the views of one race item layout: a LinearLayout root with title,
 * date and location texts, a logo image, a CardView for the logo and a FlexboxLayout for tags.
 * bind resolves the six children in a fixed order and stops at the first missing one, whose
 * resource name goes into a NullPointerException. Both inflate overloads end in bind, so a holder
 * that is returned has every field set.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * A view representing a race
 */
public final class ItemSectionRaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView itemSectionRaceDate;

  @NonNull
  public final BaseTextView itemSectionRaceLocation;

  @NonNull
  public final AppCompatImageView itemSectionRaceLogo;

  @NonNull
  public final CardView itemSectionRaceLogoContainer;

  @NonNull
  public final FlexboxLayout itemSectionRaceTagsFlexContainer;

  @NonNull
  public final BaseTextView itemSectionRaceTitle;

  private ItemSectionRaceBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView itemSectionRaceDate, @NonNull BaseTextView itemSectionRaceLocation,
      @NonNull AppCompatImageView itemSectionRaceLogo,
      @NonNull CardView itemSectionRaceLogoContainer,
      @NonNull FlexboxLayout itemSectionRaceTagsFlexContainer,
      @NonNull BaseTextView itemSectionRaceTitle) {
    this.rootView = rootView;
    this.itemSectionRaceDate = itemSectionRaceDate;
    this.itemSectionRaceLocation = itemSectionRaceLocation;
    this.itemSectionRaceLogo = itemSectionRaceLogo;
    this.itemSectionRaceLogoContainer = itemSectionRaceLogoContainer;
    this.itemSectionRaceTagsFlexContainer = itemSectionRaceTagsFlexContainer;
    this.itemSectionRaceTitle = itemSectionRaceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionRaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; use the three-argument form to give the root layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionRaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent, which bind
    // needs because it casts that root to LinearLayout. attachToParent true with a null parent
    // fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.item_section_race, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionRaceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Each step assigns id before searching, so a break leaves id at the view that was not found.
    // For example, if the date and location exist but the logo does not, id is
    // R.id.item_section_race_logo and the later lookups are skipped.
    missingId: {
      id = R.id.item_section_race_date;
      BaseTextView itemSectionRaceDate = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionRaceDate == null) {
        break missingId;
      }

      id = R.id.item_section_race_location;
      BaseTextView itemSectionRaceLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionRaceLocation == null) {
        break missingId;
      }

      id = R.id.item_section_race_logo;
      AppCompatImageView itemSectionRaceLogo = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionRaceLogo == null) {
        break missingId;
      }

      // The logo and its CardView are looked up independently across the whole tree under the
      // root; nothing here checks that the logo sits inside the card.
      id = R.id.item_section_race_logo_container;
      CardView itemSectionRaceLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionRaceLogoContainer == null) {
        break missingId;
      }

      id = R.id.item_section_race_tags_flex_container;
      FlexboxLayout itemSectionRaceTagsFlexContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionRaceTagsFlexContainer == null) {
        break missingId;
      }

      id = R.id.item_section_race_title;
      BaseTextView itemSectionRaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionRaceTitle == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast needs the layout root to be a LinearLayout.
      return new ItemSectionRaceBinding((LinearLayout) rootView, itemSectionRaceDate,
          itemSectionRaceLocation, itemSectionRaceLogo, itemSectionRaceLogoContainer,
          itemSectionRaceTagsFlexContainer, itemSectionRaceTitle);
    }
    // Converts the numeric id to its full resource name, so the message identifies the view by
    // name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
