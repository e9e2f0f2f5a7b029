/*
 * Discount code worth a percentage or a fixed amount that targets one product id or collection id
 * within an optional date window. appliesTo checks the window against the current time. It then
 * tries the product's own id, the product's collection id and a separately passed collection id.
 */
package com.ixmevel.callevel.store.model;

import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.google.common.base.Optional;

import java.util.Date;

public class StoreDiscount {
    private String discountId;
    private String code;
    private Double value;
    private DiscountType discountType;
    private Optional<String> appliesId;
    private Optional<Date> startDate;
    private Optional<Date> endDate;

    public StoreDiscount(String discountId, String code, Double value, DiscountType discountType, Optional<String> appliesId, Optional<Date> startDate, Optional<Date> endDate) {
        this.discountId = discountId;
        this.code = code;
        this.value = value;
        this.discountType = discountType;
        this.appliesId = appliesId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getCode() {
        return code;
    }

    public Double getValue() {
        return value;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    /**
     * A discount with no target id never applies. Both ends of the window are exclusive, so a
     * start date or an end date equal to the current time rejects the discount.
     */
    public boolean appliesTo(Optional<IStoreProduct> product, Optional<String> productCollectionId) {
        if (!appliesId.isPresent()) {
            return false;
        }

        if (startDate.isPresent() && !startDate.get().before(new Date())) {
            return false;
        }

        if (endDate.isPresent() && !endDate.get().after(new Date())) {
            return false;
        }

        if (product.isPresent() && product.get().productId().equals(appliesId.get())) {
            return true;
        }

        if (product.isPresent() && product.get().productCollectionId().isPresent() && product.get().productCollectionId().get().equals(appliesId.get())) {
            return true;
        }

        return (productCollectionId.isPresent() && productCollectionId.get().equals(appliesId.get()));
    }

    public enum DiscountType {
        Percentage, Amount;

        public static DiscountType discountTypeFromString(String string) {
            // Only the exact lowercase "percentage" selects Percentage. Any other string,
            // including "Percentage", gives Amount, and null throws NullPointerException.
            if (string.equals("percentage")) {
                return Percentage;
            } else {
                return Amount;
            }
        }
    }
}
