/*
 * Builds a StoreAddress with all nine constructor arguments absent (seven strings, then a province
 * and a country) and checks the text shortSummary returns for it.
 */
package com.ixmevel.callevel.store.model;

import static org.junit.Assert.assertEquals;

import com.google.common.base.Optional;
import com.ixmevel.callevel.AndroidHostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** An address with nothing filled in reads "Add an address" in the checkout. */
@RunWith(AndroidHostRunner.class)
public class StoreAddressTest {

    @Test
    public void anEmptyAddressAsksToAddAnAddress() {
        StoreAddress address = new StoreAddress(Optional.<String>absent(), Optional.<String>absent(), Optional.<String>absent(),
                Optional.<String>absent(), Optional.<String>absent(), Optional.<String>absent(), Optional.<String>absent(),
                Optional.<StoreProvince>absent(), Optional.<StoreCountry>absent());

        assertEquals("Add an address", address.shortSummary());
    }
}
