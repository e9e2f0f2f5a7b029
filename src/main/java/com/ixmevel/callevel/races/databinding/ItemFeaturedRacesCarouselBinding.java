/*
 * Gives typed access to the featured races carousel layout: a ViewPager2 for the pages, a header
 * text and a TabLayout used as the page indicator. inflate creates the layout inside a
 * LinearLayout root and passes it to bind. bind looks up the three children by ID and builds the
 * binding only when all are present. Otherwise it throws a NullPointerException that names the
 * first missing view.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.google.android.material.tabs.TabLayout;

public final class ItemFeaturedRacesCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 featuredRacesCarousel;

  @NonNull
  public final BaseTextView featuredRacesCarouselHeader;

  @NonNull
  public final TabLayout featuredRacesCarouselPageIndicator;

  private ItemFeaturedRacesCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 featuredRacesCarousel,
      @NonNull BaseTextView featuredRacesCarouselHeader,
      @NonNull TabLayout featuredRacesCarouselPageIndicator) {
    this.rootView = rootView;
    this.featuredRacesCarousel = featuredRacesCarousel;
    this.featuredRacesCarouselHeader = featuredRacesCarouselHeader;
    this.featuredRacesCarouselPageIndicator = featuredRacesCarouselPageIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturedRacesCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturedRacesCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters here. Attachment happens solely through addView when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_featured_races_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedRacesCarouselBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The checks run pager, header, then page indicator. The reported ID is the first absent
      // view in that order, even if later ones are also absent.
      id = R.id.featured_races_carousel;
      ViewPager2 featuredRacesCarousel = ViewBindings.findChildViewById(rootView, id);
      if (featuredRacesCarousel == null) {
        break missingId;
      }

      id = R.id.featured_races_carousel_header;
      BaseTextView featuredRacesCarouselHeader = ViewBindings.findChildViewById(rootView, id);
      if (featuredRacesCarouselHeader == null) {
        break missingId;
      }

      id = R.id.featured_races_carousel_page_indicator;
      TabLayout featuredRacesCarouselPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (featuredRacesCarouselPageIndicator == null) {
        break missingId;
      }

      // All three children are non-null here, so only the LinearLayout cast can still fail, with
      // ClassCastException.
      return new ItemFeaturedRacesCarouselBinding((LinearLayout) rootView, featuredRacesCarousel,
          featuredRacesCarouselHeader, featuredRacesCarouselPageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
