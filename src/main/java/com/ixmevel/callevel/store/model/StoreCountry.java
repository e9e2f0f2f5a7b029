/*
 * Mutable country record holding code, id, name, provinces and tax details; the constructor routes
 * every value through its setter.
 */
package com.ixmevel.callevel.store.model;

import java.util.ArrayList;
import java.util.List;

public class StoreCountry {
    private String code;
    private Integer id;
    private String name;
    /**
     * Starts as an empty list, so getProvinces never returns null.
     */
    private List<StoreProvince> provinces = new ArrayList<>();
    private Double tax;
    private String taxName;

    public StoreCountry(String code, Integer id, String name, List<StoreProvince> provinces, Double tax, String taxName) {
        setCode(code);
        setId(id);
        setName(name);
        setProvinces(provinces);
        setTax(tax);
        setTaxName(taxName);
    }

    public String getCode() {
        return code;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<StoreProvince> getProvinces() {
        // The stored list itself is handed out, so callers that change it change this country.
        return provinces;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinces(List<StoreProvince> provinces) {
        // A null argument is ignored and the current list is kept, so passing null to the
        // constructor leaves the empty default.
        if (provinces != null) {
            this.provinces  = provinces;
        }
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }
}
