/*
 * Purchase record that adds a database id, signature, purchase date and pending flag to APurchase
 * and can turn itself into ContentValues for storage. The constructor without an id leaves it at 0
 * until setId assigns one.
 */
package com.ixmevel.callevel.model;

import android.content.ContentValues;

import com.ixmevel.callevel.billing.api.APurchase;

import java.util.Date;

public class Purchase extends APurchase {
    private long id;
    private String product;
    private String signature;
    private Date purchaseDate;
    private boolean pending;

    public Purchase(long id, String product, String purchaseData, String signature, Date purchaseDate, boolean pending) {
        super(purchaseData, product);
        this.id = id;
        this.product = product;
        this.signature = signature;
        this.purchaseDate = purchaseDate;
        this.pending = pending;
    }

    public Purchase(String product, String purchaseData, String signature, Date purchaseDate, boolean pending) {
        super(purchaseData, product);
        this.product = product;
        this.signature = signature;
        this.purchaseDate = purchaseDate;
        this.pending = pending;
    }

    /**
     * The id is not written. The date is stored as epoch milliseconds through getTime(), so
     * purchaseDate must be non-null or this throws NullPointerException.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("product", product);
        cv.put("purchaseData", super.getPurchaseData());
        cv.put("signature", signature);
        cv.put("purchaseDate", purchaseDate.getTime());
        cv.put("pending", pending);
        return cv;
    }

    public long getId() {
        return id;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public String getSignature() {
        return signature;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
