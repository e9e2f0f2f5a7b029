/*
 * Wraps either a feed item or an ad item, never both through the public constructors, and turns
 * the wrapped object into integer codes. getItemViewType picks a view type from the feed item's
 * type or from the ad item's load state and class. getAdType picks a code from the ad item's class
 * alone. A feed item is always checked before an ad item.
 */
package com.ixmevel.callevel.model.feed;

import com.ixmevel.callevel.ad.AdItem;
import com.ixmevel.callevel.ad.DfpAdItem;
import com.ixmevel.callevel.ad.DfpNativeAdData;
import com.ixmevel.callevel.ad.DfpNativeContentAdData;
import com.ixmevel.callevel.ad.DfpNativeCustomAdData;
import com.ixmevel.callevel.ad.FanAdItem;
import com.ixmevel.callevel.logging.log.LogUtil;

public class CombinedFeedItem {
    private static final String TAG = "CombinedFeedItem";
    private final AdItem adItem;
    private final FeedItem feedItem;

    /**
     * Leaves both fields null, so both getters return null and both code methods return -1.
     */
    CombinedFeedItem() {
        this.feedItem = null;
        this.adItem = null;
    }

    public CombinedFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;
        this.adItem = null;
    }

    public CombinedFeedItem(AdItem adItem) {
        this.adItem = adItem;
        this.feedItem = null;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public int getItemViewType() {
        if (feedItem != null) {
            FeedItemType type = feedItem.getType();
            // A feed item with no type falls through to the ad check, which yields -1 when built
            // by the feed-item constructor.
            if (type != null) {
                switch (type) {
                    case ACTIVITY_COMPLETED:
                        return 0;

                    case FRIEND_CONFIRMED:
                        return 1;

                    case ADVERTISEMENT:
                        return 4;

                    case FRIEND_CHALLENGE:
                        return 5;

                    case CHALLENGE_AVAILABLE:
                        return 6;

                    default:
                        return 3;
                }
            }
        }
        if (adItem != null) {
            // An unloaded ad of any class gets 7, the same code as a loaded DfpAdItem whose data
            // is neither content nor custom.
            if (!adItem.isLoaded()) {
                return 7;
            }
            if (adItem instanceof DfpAdItem) {
                DfpAdItem dfpAdItem = (DfpAdItem) adItem;
                DfpNativeAdData adData = dfpAdItem.getNativeAdData();
                if (adData instanceof DfpNativeContentAdData) {
                    return 8;
                } else if (adData instanceof DfpNativeCustomAdData) {
                    return 9;
                } else {
                    return 7;
                }
            } else if (adItem instanceof FanAdItem) {
                // A loaded ad of any other class falls through to -1.
                return 10;
            }
        }
        return -1;
    }

    public int getAdType() {
        // Unlike getItemViewType, this ignores the load state: a DfpAdItem gives 0 whether loaded
        // or not.
        if (adItem != null) {
            if (adItem instanceof DfpAdItem) {
                return 0;
            } else if (adItem instanceof FanAdItem) {
                return 1;
            } else {
                LogUtil.w(TAG, "Invalid ad item class " + adItem.getClass().getName());
                return -1;
            }
        } else {
            return -1;
        }
    }
}
