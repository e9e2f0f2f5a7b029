package com.ixmevel.callevel.virtualraces.racestab.filter;

/**
 * resetFilters returns the model now stored, so callers need not call getFilters again after
 * resetting.
 */
public interface DiscoverRacesFiltersPersistor {

    /**
     * Persists filter settings.
     *
     * @param newFilters The filter settings to save.
     */
    void setFilters(DiscoverRacesFilterModel newFilters);

    /**
     * Returns saved filters.
     *
     * @return DiscoverRacesFilterModel The saved filter settings.
     */
    DiscoverRacesFilterModel getFilters();

    /**
     * Resets saved filter settings.
     *
     * @return DiscoverRacesFilterModel The filter settings now saved.
     */
    DiscoverRacesFilterModel resetFilters();
}
