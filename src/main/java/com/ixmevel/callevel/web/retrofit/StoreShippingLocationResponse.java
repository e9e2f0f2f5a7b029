package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.store.model.StoreCountry;

import java.util.List;

/**
 * The countries (with their provinces and taxes) that the store ships to, as the server lists them.
 */
public class StoreShippingLocationResponse {
    private final List<StoreCountry> countries;

    public StoreShippingLocationResponse(List<StoreCountry> countries) {
        this.countries = countries;
    }

    public List<StoreCountry> getCountries() {
        return countries;
    }
}
