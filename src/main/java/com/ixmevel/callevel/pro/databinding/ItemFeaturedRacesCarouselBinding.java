/*
 * Binds the featured races carousel: a LinearLayout root with a ViewPager, a header text and an
 * RKCirclePageIndicator. Only the pager and the indicator are kept as public fields. inflate
 * creates the layout and passes it to bind, which checks the three children in order and throws a
 * NullPointerException naming the first one missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.component.RKCirclePageIndicator;

public final class ItemFeaturedRacesCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager featuredRacesCarousel;

  @NonNull
  public final RKCirclePageIndicator featuredRacesCarouselPageIndicator;

  private ItemFeaturedRacesCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager featuredRacesCarousel,
      @NonNull BaseTextView featuredRacesCarouselHeader,
      @NonNull RKCirclePageIndicator featuredRacesCarouselPageIndicator) {
    this.rootView = rootView;
    this.featuredRacesCarousel = featuredRacesCarousel;
    this.featuredRacesCarouselPageIndicator = featuredRacesCarouselPageIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturedRacesCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and attached by hand when asked; a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.item_featured_races_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedRacesCarouselBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The check order is carousel, header, page indicator; if the carousel is missing, the message
    // names featured_races_carousel even when the other two are also absent.
    missingId: {
      id = R.id.featured_races_carousel;
      ViewPager featuredRacesCarousel = ViewBindings.findChildViewById(rootView, id);
      if (featuredRacesCarousel == null) {
        break missingId;
      }

      id = R.id.featured_races_carousel_header;
      BaseTextView featuredRacesCarouselHeader = ViewBindings.findChildViewById(rootView, id);
      if (featuredRacesCarouselHeader == null) {
        break missingId;
      }

      id = R.id.featured_races_carousel_page_indicator;
      // The lookup result is cast to the declared type on assignment, so a view with this id but a
      // different class throws ClassCastException rather than reaching the null check.
      RKCirclePageIndicator featuredRacesCarouselPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (featuredRacesCarouselPageIndicator == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all three lookups pass.
      return new ItemFeaturedRacesCarouselBinding((LinearLayout) rootView, featuredRacesCarousel,
          featuredRacesCarouselHeader, featuredRacesCarouselPageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
