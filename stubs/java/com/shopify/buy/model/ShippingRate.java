// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

import java.util.Date;
import java.util.List;

/** A shipping option of a checkout; the price is a decimal string. */
public class ShippingRate {

    private String id;
    private String title;
    private String price;
    private List<Date> deliveryRangeDates;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public List<Date> getDeliveryRangeDates() { return deliveryRangeDates; }
}
