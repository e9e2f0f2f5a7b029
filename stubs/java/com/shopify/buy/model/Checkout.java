// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

import java.util.ArrayList;
import java.util.List;

/** A checkout made from a cart. Prices are decimal strings set by the shop. */
public class Checkout {

    private String token;
    private String email;
    private final List<LineItem> lineItems = new ArrayList<>();
    private Address billingAddress;
    private Address shippingAddress;
    private ShippingRate shippingRate;
    private String discountCode;
    private Discount discount;
    private Order order;
    private String subtotalPrice;
    private String totalTax;
    private String totalPrice;

    public Checkout(Cart cart) {
        for (CartLineItem cartLineItem : cart.getLineItems()) {
            lineItems.add(new LineItem(cartLineItem));
        }
    }

    /**
     * Nothing in this stub sets the token, discount, order or prices, so their getters give null;
     * in the SDK they come from the shop's checkout response.
     */
    public String getToken() { return token; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public List<LineItem> getLineItems() { return lineItems; }
    public Address getBillingAddress() { return billingAddress; }
    public void setBillingAddress(Address billingAddress) { this.billingAddress = billingAddress; }
    public Address getShippingAddress() { return shippingAddress; }
    public void setShippingAddress(Address shippingAddress) { this.shippingAddress = shippingAddress; }
    public ShippingRate getShippingRate() { return shippingRate; }
    public void setShippingRate(ShippingRate shippingRate) { this.shippingRate = shippingRate; }
    public String getDiscountCode() { return discountCode; }
    public void setDiscountCode(String discountCode) { this.discountCode = discountCode; }
    public Discount getDiscount() { return discount; }
    public Order getOrder() { return order; }
    public String getSubtotalPrice() { return subtotalPrice; }
    public String getTotalTax() { return totalTax; }
    public String getTotalPrice() { return totalPrice; }
}
