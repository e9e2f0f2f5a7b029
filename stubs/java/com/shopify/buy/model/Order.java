// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** The order a completed checkout became. */
public class Order {

    private Long id;
    private String name;

    public Long getId() { return id; }
    public String getName() { return name; }
}
