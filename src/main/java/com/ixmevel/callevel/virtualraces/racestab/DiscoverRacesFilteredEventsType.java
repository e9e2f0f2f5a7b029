package com.ixmevel.callevel.virtualraces.racestab;

import android.location.Location;

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration;
import com.ixmevel.callevel.virtualraces.racestab.moreresults.SortType;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Each filter takes the cached location as an Optional, so callers must handle having no location
 * yet, while the country is a plain String. Only the closest to you and you might also like
 * filters take a SortType. Featured and virtual results come back in whatever order the
 * implementation gives. Every filter receives the full events list and returns the events for one
 * section.
 */
public interface DiscoverRacesFilteredEventsType {

    /**
     * Filter events based on most recently viewed cached location information.
     *
     * @param cachedLocation Most recently retrieved location.
     * @param cachedCountry Most recently retrieved country.
     * @param events All of the user's registration events.
     * @param sortType The sort type to apply.
     *
     * @return A sorted list of events applicable to a user's filter settings.
     */
    List<AvailableEventRegistration> filterClosestToYouEvents(Optional<Location> cachedLocation, String cachedCountry, List<AvailableEventRegistration> events, SortType sortType);

    /**
     * Filter events that the user might also like.
     *
     * @param cachedLocation Most recently retrieved location.
     * @param cachedCountry Most recently retrieved country.
     * @param events All of the user's registration events.
     * @param sortType The sort type to apply.
     *
     * @return A sorted list of you might also like events.
     */
    List<AvailableEventRegistration> filterYouMightAlsoLikeEvents(Optional<Location> cachedLocation, String cachedCountry, List<AvailableEventRegistration> events, SortType sortType);

    /**
     * Filter events featured in user's country.
     *
     * @param cachedLocation Most recently retrieved location.
     * @param cachedCountry Most recently retrieved country.
     * @param events All of the user's registration events.
     *
     * @return A list of all events featured in a user's country.
     */
    List<AvailableEventRegistration> filterFeaturedEvents(Optional<Location> cachedLocation, String cachedCountry, List<AvailableEventRegistration> events);

    /**
     * Filter out virtual events.
     *
     * @param cachedLocation Most recently retrieved location.
     * @param cachedCountry Most recently retrieved country.
     * @param events All of the user's registration events.
     *
     * @return All the events which are virtual events.
     */
    List<AvailableEventRegistration> filterVirtualEvents(Optional<Location> cachedLocation, String cachedCountry, List<AvailableEventRegistration> events);
}
