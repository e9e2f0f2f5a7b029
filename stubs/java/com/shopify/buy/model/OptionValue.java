// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** One option of a variant, e.g. name "Color", value "Blue". */
public class OptionValue {

    private String name;
    private String value;

    public String getName() { return name; }
    public String getValue() { return value; }
}
