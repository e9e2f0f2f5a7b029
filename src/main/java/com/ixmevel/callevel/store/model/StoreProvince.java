/*
 * Holds the values of one province, all set through the constructor, which passes each argument to
 * its setter. Only code and name have getters; the country, ids, shipping zone and tax values are
 * stored but read nowhere in this class.
 */
package com.ixmevel.callevel.store.model;

import com.google.common.base.Optional;

/**
 * This wrapper provides access to all values
 * of a store province.
 */

public class StoreProvince {
    private String code;
    private Integer countryId;
    private Integer id;
    private String name;
    /**
     * shippingZoneId, taxName and taxType are Optionals, while tax and taxPercentage are plain
     * boxed Doubles that can hold null.
     */
    private Optional<Integer> shippingZoneId;
    private Double tax;
    private Optional<String> taxName;
    private Optional<String> taxType;
    private Double taxPercentage;

    /**
     * Arguments reach the setters with no checks, so null or absent values are kept exactly as
     * given, and any later setter call replaces them.
     */
    public StoreProvince(String code,
                         Integer countryId,
                         Integer id,
                         String name,
                         Optional<Integer> shippingZoneId,
                         Double tax,
                         Optional<String> taxName,
                         Optional<String> taxType,
                         Double taxPercentage) {
        setCode(code);
        setCountryId(countryId);
        setId(id);
        setName(name);
        setShippingZone(shippingZoneId);
        setTax(tax);
        setTaxName(taxName);
        setTaxType(taxType);
        setTaxPercentage(taxPercentage);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShippingZone(Optional<Integer> shippingZoneId) {
        this.shippingZoneId = shippingZoneId;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public void setTaxName(Optional<String> taxName) {
        this.taxName = taxName;
    }

    public void setTaxPercentage(Double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public void setTaxType(Optional<String> taxType) {
        this.taxType = taxType;
    }
}
