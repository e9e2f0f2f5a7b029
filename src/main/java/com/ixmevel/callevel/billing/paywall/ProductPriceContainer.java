/*
 * Holds the price data for one product. This is the displayed price text, optional introductory
 * price text, the numeric price and a currency code. All are set once in the constructor and only
 * read afterwards.
 */
package com.ixmevel.callevel.billing.paywall;
public class ProductPriceContainer {
    private final String priceDescription;
    private final String introPriceDescription;
    private final double priceValue;
    private String currencyCode;

    /**
     * The argument order is not the field order: the numeric value comes second and the intro
     * description third.
     */
    public ProductPriceContainer(final String priceDescription, final double priceValue, final String introPriceDescription, final String currencyCode) {
        this.priceDescription = priceDescription;
        this.priceValue = priceValue;
        this.introPriceDescription = introPriceDescription;
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getIntroPriceDescription() {
        return introPriceDescription;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public double getPriceValue() {
        return priceValue;
    }
}
