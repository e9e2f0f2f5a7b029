/*
 * Binds one race entry in a section list: a LinearLayout whose date, location, title, logo image,
 * logo card and tag flexbox are exposed as final fields. inflate creates the row from
 * item_section_race, and bind fills the fields. Each of the six children must be found or bind
 * throws. A layout that drops any one of them therefore fails at bind time until this class drops
 * the matching lookup.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Layout to show each race info for each section
 */
public final class ItemSectionRaceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final BaseTextView itemSectionRaceDate;

  public final BaseTextView itemSectionRaceLocation;

  public final AppCompatImageView itemSectionRaceLogo;

  public final CardView itemSectionRaceLogoContainer;

  public final FlexboxLayout itemSectionRaceTagsFlexContainer;

  public final BaseTextView itemSectionRaceTitle;

  private ItemSectionRaceBinding(LinearLayout rootView, BaseTextView itemSectionRaceDate,
      BaseTextView itemSectionRaceLocation, AppCompatImageView itemSectionRaceLogo,
      CardView itemSectionRaceLogoContainer, FlexboxLayout itemSectionRaceTagsFlexContainer,
      BaseTextView itemSectionRaceTitle) {
    this.rootView = rootView;
    this.itemSectionRaceDate = itemSectionRaceDate;
    this.itemSectionRaceLocation = itemSectionRaceLocation;
    this.itemSectionRaceLogo = itemSectionRaceLogo;
    this.itemSectionRaceLogoContainer = itemSectionRaceLogoContainer;
    this.itemSectionRaceTagsFlexContainer = itemSectionRaceTagsFlexContainer;
    this.itemSectionRaceTitle = itemSectionRaceTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemSectionRaceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the row root for bind; addView attaches it
    // afterwards only when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_section_race, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSectionRaceBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run date, location, logo, logo container, tags, title; if the date is present but
    // the location is missing, the message names item_section_race_location and the four later
    // lookups never run.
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

      // The logo image is searched from rootView rather than from its card, so it is found at any
      // depth below the root; the card under item_section_race_logo_container is then checked as a
      // separate required child.
      id = R.id.item_section_race_logo;
      AppCompatImageView itemSectionRaceLogo = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionRaceLogo == null) {
        break missingId;
      }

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

      // The root must be a LinearLayout; any other type fails this cast even after all six
      // children were found.
      return new ItemSectionRaceBinding((LinearLayout) rootView, itemSectionRaceDate,
          itemSectionRaceLocation, itemSectionRaceLogo, itemSectionRaceLogoContainer,
          itemSectionRaceTagsFlexContainer, itemSectionRaceTitle);
    }
    // The message carries the full resource name of the first missing ID, which makes a layout
    // mismatch easy to trace to one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
