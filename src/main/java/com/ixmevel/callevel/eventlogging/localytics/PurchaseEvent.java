/*
 * Builds purchase-event attributes in one static map shared by all callers. Each setter adds or
 * overwrites a single key and nothing clears the map, so values stay until the same setter
 * overwrites them.
 */
package com.ixmevel.callevel.eventlogging.localytics;

import com.ixmevel.callevel.billing.ProductType;
import com.ixmevel.callevel.util.DateTimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PurchaseEvent {
    public static Map<String, String> attributes = new HashMap<>();

    public static void setClickSource(PurchaseChannel purchaseChannelString) {
        attributes.put("Click Source", purchaseChannelString.getChannelName());
    }

    public static void setExistingStatus(Date premiumStartDate, Date premiumEndDate) {
        Date nowDate = new Date();
        boolean isExisting;

        // The sign and counting of these day values come from DateTimeUtils.daysBetweenDates.
        int premiumEndDaysAgo = DateTimeUtils.daysBetweenDates(nowDate, premiumEndDate);

        int premiumStartDaysAgo = DateTimeUtils.daysBetweenDates(nowDate, premiumStartDate);


        // Counts as a renewal when the end-date count is positive, or the start-date count is
        // between 1 and 7.
        if (premiumEndDaysAgo > 0 ||
                (premiumStartDaysAgo < 8 && premiumStartDaysAgo > 0 && premiumStartDate != new Date(0))) {
            isExisting = true;
        } else {
            isExisting = false;
        }
        
        String existingStatusString;
        if (isExisting) {
            existingStatusString = "renewal";
        } else {
            existingStatusString = "new subscription";
        }
        
        attributes.put("Existing Status", existingStatusString);
    }
    
    public static void setPurchaseLength(ProductType product){
        // Products are compared by reference. A product that is neither monthly nor yearly leaves
        // any earlier "Purchase Length" in place.
        if(product == ProductType.getMonthlyProduct()) {
            attributes.put("Purchase Length", "1 month");
        }else if(product == ProductType.getYearlyProduct()) {
            attributes.put("Purchase Length", "1 year");
        }
    }
}
