/*
 * Holds an optional list of countries and narrows it by country code, either dropping the given
 * countries or keeping only them. Each narrowing swaps in a new list, while an absent list stays
 * absent.
 */
package com.ixmevel.callevel.store.model;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.List;

public class StoreCountries {
    private Optional<List<StoreCountry>> countries = Optional.absent();

    public StoreCountries(Optional<List<StoreCountry>> countries) {
        this.countries = countries;
    }

    public List<StoreCountry> getCountryList() {
        // An absent list yields a new empty list on each call, so adding to it leaves this object
        // unchanged; a present list is returned itself.
        return countries.isPresent() ? countries.get() : new ArrayList<StoreCountry>();
    }

    public void removeAllCountries(final List<StoreCountry> countriesToRemove) {
        if (countries.isPresent()) {
            // Collections2.filter gives a live view over the old list, so it is copied into a new
            // ArrayList. Matching is by code alone: removing a country coded CA drops every entry
            // coded CA.
            countries = Optional.of((List<StoreCountry>) new ArrayList<>(Collections2.filter(countries.get(), new Predicate<StoreCountry>() {
                @Override
                public boolean apply(StoreCountry storeCountry) {
                    for (StoreCountry countryToRemove : countriesToRemove) {
                        if (countryToRemove.getCode().equals(storeCountry.getCode())) {
                            return false;
                        }
                    }

                    return true;
                }
            })));
        }
    }

    public void removeAllCountriesExcept(final List<StoreCountry> countriesToKeep) {
        if (countries.isPresent()) {
            countries = Optional.of((List<StoreCountry>) new ArrayList<>(Collections2.filter(countries.get(), new Predicate<StoreCountry>() {
                @Override
                public boolean apply(StoreCountry storeCountry) {
                    for (StoreCountry countryToKeep : countriesToKeep) {
                        if (countryToKeep.getCode().equals(storeCountry.getCode())) {
                            return true;
                        }
                    }

                    return false;
                }
            })));
        }
    }
}
