/*
 * Holds the SKU and data signature of a purchase. It also passes the purchase data and SKU to the
 * APurchase base.
 */
package com.ixmevel.callevel.billing;


import com.ixmevel.callevel.billing.api.APurchase;
public class PlayStorePurchaseData extends APurchase {

    private final String dataSignature;
    private final String sku;

    PlayStorePurchaseData(final String sku, final String purchaseData, final String dataSignature) {
        // The superclass takes purchase data before SKU, which is the reverse of this
        // constructor's order.
        super(purchaseData, sku);
        this.sku = sku;
        this.dataSignature = dataSignature;
    }


    String getDataSignature() {
        return dataSignature;
    }

    public String getSku() {
        return sku;
    }
}
