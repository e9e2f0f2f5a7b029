/*
 * Immutable postal address in which every part is optional. It is built directly or converted from
 * a Shopify Buy address, and it is formatted for display. shortSummary joins all present name,
 * street, city, province and zip parts into a one-line preview, and falls back to a localized
 * template string when none is present. addressLineOne, addressLineTwo and addressName each
 * produce one display line, and return an empty string when their parts are missing.
 */
package com.ixmevel.callevel.store.model;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.R;
import com.google.common.base.Optional;
import com.shopify.buy.model.Address;

import java.util.ArrayList;

public class StoreAddress {
    /**
     * The required Buy fields (first address line, city, first and last name, zip) go through
     * Optional.of, which throws NullPointerException on null; the second line, phone and province
     * may be missing. The country gets id 0, zero tax, no tax name and an empty province list,
     * because the Buy address carries only its code and name.
     */
    public static StoreAddress createFromBuyAddress(Address buyAddress) {
        StoreCountry country = new StoreCountry(buyAddress.getCountryCode(), 0, buyAddress.getCountry(), new ArrayList<StoreProvince>(), 0.0, null);
        // Uses the country id, so this is also 0. The province is only constructed when the Buy
        // address has a province name, so fromNullable below yields absent otherwise.
        StoreProvince province = buyAddress.getProvince() == null ? null : new StoreProvince(buyAddress.getProvinceCode(), country.getId(), 0, buyAddress.getProvince(), Optional.<Integer>absent(), 0.0, null, null, 0.0);

        return new StoreAddress(
                Optional.of(buyAddress.getAddress1()),
                Optional.fromNullable(buyAddress.getAddress2()),
                Optional.of(buyAddress.getCity()),
                Optional.of(buyAddress.getFirstName()),
                Optional.of(buyAddress.getLastName()),
                Optional.fromNullable(buyAddress.getPhone()),
                Optional.of(buyAddress.getZip()),
                Optional.fromNullable(province),
                Optional.of(country)
        );
    }

    private final Optional<String> address1;
    private final Optional<String> address2;
    private final Optional<String> city;
    private final Optional<StoreCountry> country;
    private final Optional<String> firstName;
    private final Optional<String> lastName;
    private final Optional<StoreProvince> province;
    private final Optional<String> phone;
    private final Optional<String> zip;

    public StoreAddress(Optional<String> address1, Optional<String> address2, Optional<String> city, Optional<String> firstName, Optional<String> lastName, Optional<String> phone, Optional<String> zip, Optional<StoreProvince> province, Optional<StoreCountry> country) {
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.zip = zip;
        this.province = province;
        this.country = country;
    }

    public Optional<String> getAddress1() {
        return address1;
    }

    public Optional<String> getAddress2() {
        return address2;
    }

    public Optional<String> getCity() {
        return city;
    }

    public Optional<StoreCountry> getCountry() {
        return country;
    }

    public Optional<String> getFirstName() {
        return firstName;
    }

    public Optional<String> getLastName() {
        return lastName;
    }

    public Optional<StoreProvince> getProvince() {
        return province;
    }

    public Optional<String> getZip() {
        return zip;
    }

    /**
     * Each present part adds its value plus a space, so the result ends with a space: first name
     * Ann and city Oslo give "Ann Oslo ". The second address line, the country and the phone are
     * left out.
     */
    public String shortSummary() {
        String summary = "";

        if (firstName.isPresent()) {
            summary += firstName.get() + " ";
        }


        if (lastName.isPresent()) {
            summary += lastName.get() + " ";
        }


        if (address1.isPresent()) {
            summary += address1.get() + " ";
        }


        if (city.isPresent()) {
            summary += city.get() + " ";
        }


        if (province.isPresent()) {
            summary += province.get().getName() + " ";
        }


        if (zip.isPresent()) {
            summary += zip.get() + " ";
        }


        // The summary is empty only when no part is present; the template comes from the
        // application's string resources.
        if (summary.isEmpty()) {
            return BaseCalleVelApplication.getCalleVelApplicationContext().getString(R.string.store_address_template);
        }

        return summary;
    }

    public String addressLineOne() {
        // Both street lines are joined with one space; either line alone is returned as is.
        if (address1.isPresent() && address2.isPresent()) {
            return address1.get() + " " + address2.get();
        } else if (address1.isPresent()) {
            return address1.get();
        } else if (address2.isPresent()) {
            return address2.get();
        }

        return "";
    }

    public String addressLineTwo() {
        // City, province and zip together give "Springfield, IL 62701". Otherwise the city alone
        // or the province alone is used, and a zip is dropped unless both of the others are
        // present.
        if (city.isPresent() && province.isPresent() && zip.isPresent()) {
            return city.get() + ", " + province.get().getName() + " " + zip.get();
        } else if (city.isPresent()) {
            return city.get();
        }  else if (province.isPresent()) {
            return province.get().getName();
        }

        return "";
    }

    public String addressName() {
        // First and last name joined by a space, else whichever one is present, else an empty
        // string.
        if (getFirstName().isPresent() && getLastName().isPresent()) {
            return getFirstName().get() + " " + getLastName().get();
        } else if (firstName.isPresent()) {
            return firstName.get();
        } else if (lastName.isPresent()) {
            return lastName.get();
        }

        return "";
    }
}
