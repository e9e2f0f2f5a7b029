/*
 * Collects purchase analytics attributes in one static map shared by all callers; each setter
 * writes or overwrites one key, so the map holds the latest click source, purchase length and
 * status.
 */
package com.ixmevel.callevel.localytics;

import com.ixmevel.callevel.billing.ProductType;
import com.ixmevel.callevel.util.DateTimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PurchaseEvent {

    public static Map<String, String> attributes = new HashMap<>();

    public static void setClickSource(PurchaseChannel purchaseChannel) {
        attributes.put("Click Source", purchaseChannel.getChannelName());
    }

    public static void setPurchaseLength(ProductType productType){
        // Products are compared by reference, and a type matching neither the monthly nor the
        // yearly product leaves any earlier Purchase Length in place.
        if(productType == ProductType.getMonthlyProduct()){
            attributes.put("Purchase Length", "1 month");
        } else if(productType == ProductType.getYearlyProduct()){
            attributes.put("Purchase Length", "1 year");
        }
    }

    public static void setExistingStatus(Date lastExpirationDate, Date currentExpirationDate){
        Date now = new Date();
        int daysToExpiration = DateTimeUtils.daysBetweenDates(now, currentExpirationDate);
        int daysAfterExpiration = DateTimeUtils.daysBetweenDates(now, lastExpirationDate);
        // Renewal when the current expiration is more than zero days away, or the last one is 1 to
        // 7 days off and is not the epoch date.
        Boolean isRenewal = daysToExpiration > 0 || (daysAfterExpiration < 8 && daysAfterExpiration > 0 && !new Date(0).equals(lastExpirationDate));
        if(isRenewal){
            attributes.put("Existing Status", "renewal");
        } else {
            attributes.put("Existing Status", "new subscription");
        }
    }

}
