package com.ixmevel.callevel.ad;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.friends.tab.FeedFragment;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Custom adapter for wrapping FeedListAdapter to provide ad items. This class also provides custom
 * ad views to display the ad items.
 */

public class FeedAdAdapter extends BaseAdapter {
    private static final String TAG = FeedAdAdapter.class.getSimpleName();

    // Ad view types are offsets placed after the original adapter's view types.
    private static final int BASE_COUNT = 0;
    private static final int FAN_NATIVE_ADS = BASE_COUNT + 0;
    private static final int DFP_CONTENT_ADS = BASE_COUNT + 1;
    private static final int DFP_CUSTOM_ADS = BASE_COUNT + 2;
    private static final int FAN_ADS = BASE_COUNT + 3;

    private final FeedFragment.FeedListAdapter originalAdapter;
    private final AdPage adPage;
    private final String adUnitId;

    private List<Object> items = new ArrayList<>();
    private SparseArray<Integer> originalPositions = new SparseArray<>();

    public FeedAdAdapter(FeedFragment.FeedListAdapter originalAdapter, String adUnitId,
                         AdPage adPage) {
        this.originalAdapter = originalAdapter;
        this.adUnitId = adUnitId;
        this.adPage = adPage;
    }

    /**
     * Adds an ad at the given position in list.
     *
     * @param list list to insert the ad into
     * @param position index to insert the ad at
     * @param type ad type (0 for DFP, 1 for FAN)
     * @param excludeFan if true, a DFP ad is added in place of a FAN ad
     */
    private void addAd(List<Object> list, int position, int type, boolean excludeFan) {
        AdItem item;
        switch (type) {
            case 0:
                item = new DfpAdItem(adUnitId, adPage);
                list.add(position, item);
                break;
            case 1:
                if (!excludeFan) {
                    item = new FanAdItem(adPage);
                    list.add(position, item);
                } else {
                    item = new DfpAdItem(adUnitId, adPage);
                    list.add(position, item);
                }
                break;
            // An unknown type only logs, and no row is inserted.
            default:
                LogUtil.w(TAG, "Invalid ad item type " + type);
                break;
        }
    }

    /**
     * Returns ad type of given item.
     *
     * @param item ad item
     * @return 0 for DFP, 1 for FAN, -1 otherwise
     */
    private int getAdType(AdItem item) {
        // -1 marks an item that is neither DFP nor FAN.
        int type = -1;

        if (item instanceof DfpAdItem) {
            type = 0;
        } else if (item instanceof FanAdItem) {
            type = 1;
        } else {
            LogUtil.w(TAG, "Invalid ad item class " + item.getClass().getName());
        }

        return type;
    }

    /**
     * Merges new FeedItems with old list. Insert ad items based on ad interval and current list
     * of ad items.
     *
     * @param newItems new feed items
     * @param oldItems current list of feed and ad items
     * @param interval number of feed items between ads
     * @return merged list of feed and ad items
     */
    private List<Object> mergeFeedItems(List<FeedItem> newItems, List<Object> oldItems, int interval,
                                        boolean excludeFan) {
        HashMap<Integer, AdItem> adPositions = new HashMap<>();
        HashMap<UUID, FeedItem> newFeedItems = new HashMap<>();
        List<Object> mergedItems = new ArrayList<>();
        boolean added;

        for (FeedItem item : newItems) {
            newFeedItems.put(item.getFeedItemId(), item);
            mergedItems.add(item);
        }

        // Store ad items and their associated list positions
        for (int i = 0; i < oldItems.size(); i++) {
            Object item = oldItems.get(i);
            if (item instanceof AdItem) {
                adPositions.put(i, (AdItem) item);
            }
        }

        // Attempt to merge old ad items with new feed items
        for (Integer position : adPositions.keySet()) {
            // Each old ad is re-attached above the nearest feed item that followed it and still
            // exists in newItems. If another ad or the end of the old list comes first, that ad is
            // dropped.
            int nextIndex = position + 1;
            added = false;

            // Iterate down old items list to find nearest feed item
            for (int i = nextIndex; i < oldItems.size(); i++) {
                if (added) {
                    break;
                }

                Object item = oldItems.get(i);

                if (item instanceof FeedItem) {
                    UUID id = ((FeedItem) item).getFeedItemId();

                    // Verify new list contains the same feed item
                    // If true, iterate through new list to find feed item and insert ad above
                    if (newFeedItems.containsKey(id)) {
                        for (int j = 0; j < mergedItems.size(); j++) {
                            Object item2 = mergedItems.get(j);

                            if (item2 instanceof FeedItem) {
                                UUID id2 = ((FeedItem) item2).getFeedItemId();

                                if (id.equals(id2)) {
                                    mergedItems.add(j, adPositions.get(position));
                                    added = true;
                                    break;
                                }
                            }
                        }
                    }
                } else if (item instanceof AdItem) {
                    // An ad never claims a feed item that sits past the next ad, so two old ads
                    // cannot end up stacked above the same item.
                    break;
                }
            }
        }

        // Add new ad items above older ad items using modded list positions
        int adPos = -1;
        int adType = -1;

        for (int i = 0; i < mergedItems.size(); i++) {
            Object item = mergedItems.get(i);

            if (item instanceof AdItem) {
                adPos = i;
                adType = getAdType((AdItem) item);
                break;
            }
        }

        if (adPos >= 0) {
            int count = 1;

            // This walks upward from the first ad in the merged list, and every row it passes is a
            // feed item. Inserting at i only shifts rows at i and below, so the indices still to
            // be visited stay valid. With adPos 7 and interval 5, count reaches 5 at i = 2, so the
            // new ad sits five feed items above the old one.
            for (int i = adPos - 1; i >= 0; i--) {
                if (count % interval == 0) {
                    // Java's % keeps the sign of the dividend, so this can go negative before the
                    // loop below lifts it into 0 or 1. With adType 0, count 5 and interval 5 it
                    // gives (0 - 1) % 2 = -1, which becomes 1. Ads placed further up therefore
                    // keep alternating DFP/FAN away from the first carried-over ad.
                    int type = (adType - count / interval) % 2;

                    while (type < 0) {
                        type += 2;
                    }

                    addAd(mergedItems, i, type, excludeFan);
                }

                count++;
            }
        } else {
            // No ads carried over, add Google ad to top of list (default)
            addAd(mergedItems, 0, 0, excludeFan);
        }

        return mergedItems;
    }

    /**
     * Updates original positions when set of ad items is updated.
     */
    private void updateOriginalPositions() {
        originalPositions.clear();
        int offset = 0;

        // For each non-ad item, put key-value pairs mapping item's list index to original feed list index
        // Ex. with one ad item above it, list index 2 maps to feed index 1 (offset = 1, value = 2 - 1 = 1)
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AdItem) {
                offset++;
            } else {
                // Ad rows get no key, because the lookups in getItemViewType and getView only run
                // after every ad case has been ruled out.
                originalPositions.put(i, i - offset);
            }
        }
    }

    /**
     * Appends feed items to the bottom of the list, continuing the ad interval and the DFP/FAN
     * alternation from the last ad item.
     *
     * @param newItems feed items to append
     * @param excludeFan if true, DFP ads are added in place of FAN ads
     */
    public void addItemsToBottom(List<FeedItem> newItems, boolean excludeFan) {
        int count = items.size();
        int lastType = 0;

        // Find the last ad item and count the items below it
        for (int i = items.size() - 1; i >= 0; i--) {
            Object item = items.get(i);
            if (item instanceof AdItem) {
                count = items.size() - i - 1;
                lastType = getAdType((AdItem) item);
                break;
            }
        }

        for (int i = 0; i < newItems.size(); i++) {
            int pos = i + count;
            // The interval of 5 matches setFeedItems and refreshItems. With 3 items below the last
            // ad, the new item at i = 2 gets an ad above it of the type opposite to lastType.
            if (pos % 5 == 0) {
                int type = (pos / 5 + lastType) % 2;
                addAd(items, items.size(), type, excludeFan);
            }

            items.add(newItems.get(i));
        }

        updateOriginalPositions();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        int base = originalAdapter.getViewTypeCount();

        // Any ad that is not loaded yet, DFP or FAN, uses the placeholder type. getView loads it
        // from there, and the reload triggers a fresh type lookup.
        if (item instanceof AdItem && !((AdItem) item).isLoaded()) {
            base += FAN_NATIVE_ADS;
        } else if (item instanceof DfpAdItem) {
            DfpNativeAdData adData = ((DfpAdItem) item).getNativeAdData();

            if (adData instanceof DfpNativeContentAdData) {
                base += DFP_CONTENT_ADS;
            } else if (adData instanceof DfpNativeCustomAdData) {
                base += DFP_CUSTOM_ADS;
            } else {
                // A DFP item whose data is neither content nor custom also falls back to the
                // placeholder layout.
                base += FAN_NATIVE_ADS;
            }
        } else if (item instanceof FanAdItem) {
            base += FAN_ADS;
        } else {
            int originalPos = originalPositions.get(position);
            base = originalAdapter.getItemViewType(originalPos);
        }

        return base;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View view;
        // Feed rows yield a negative offset here and reach the default branch. Ad rows yield 0 to
        // 3.
        int type = getItemViewType(position) - originalAdapter.getViewTypeCount();

        switch (type) {
            case FAN_NATIVE_ADS:
                if (convertView == null) {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.friend_feed_item_fan_native_ad, parent, false);
                } else {
                    view = convertView;
                }

                AdItem adItem = (AdItem) getItem(position);
                // getView runs again on every rebind and scroll, so this check stops a second load
                // from starting while one is still in progress.
                if (!adItem.isLoading()) {
                    adItem.loadAd(context, () -> {
                        // The refresh makes the list ask for this row's view type again. Once the
                        // ad is loaded, that type switches from the placeholder to its real
                        // layout.
                        notifyDataSetChanged();
                    });
                }
                break;
            case DFP_CONTENT_ADS:
                DfpAdItem contentItem = (DfpAdItem) getItem(position);
                DfpContentAdViewHolder contentVh;

                if (convertView == null) {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.friend_feed_item_dfp_native_content_ad, parent, false);
                    contentVh = new DfpContentAdViewHolder(view);
                    view.setTag(contentVh);
                } else {
                    view = convertView;
                    contentVh = (DfpContentAdViewHolder) convertView.getTag();
                }

                contentVh.bindAd(contentItem);
                break;
            case DFP_CUSTOM_ADS:
                DfpAdItem customItem = (DfpAdItem) getItem(position);
                DfpCustomAdViewHolder customVh;

                if (convertView == null) {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.friend_feed_item_dfp_native_custom_ad, parent, false);
                    customVh = new DfpCustomAdViewHolder(view);
                    view.setTag(customVh);
                } else {
                    view = convertView;
                    customVh = (DfpCustomAdViewHolder) convertView.getTag();
                }

                customVh.bindAd(customItem);
                break;
            case FAN_ADS:
                FanAdItem fanItem = (FanAdItem) getItem(position);
                FanNativeAdViewHolder fanVh;
                if (convertView == null) {
                    fanVh = new FanNativeAdViewHolder(parent);
                    view = fanVh.itemView;
                } else {
                    view = convertView;
                    fanVh = FanNativeAdViewHolder.fromView(view);
                }

                fanVh.bindAd(fanItem.getNativeAd(context));
                break;
            default:
                int offset = originalPositions.get(position);
                view = originalAdapter.getView(offset, convertView, parent);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of ad offsets (0 to 3), so every type returned by
        // getItemViewType stays below the count.
        return 4 + originalAdapter.getViewTypeCount();
    }

    /**
     * Refreshes ad items data using list of new feed items. This method will attempt to point
     * older ads to newer feed items before flushing the current ads and placing all new ones.
     *
     * @param newItems list of new FeedItems
     */
    public void refreshItems(List<FeedItem> newItems, boolean excludeFan) {
        // An empty list has no ads to carry over, so the list is built from scratch.
        if (items.isEmpty()) {
            setFeedItems(newItems, excludeFan);
        } else {
            // The fixed interval of 5 keeps refreshed lists spaced the same way as those built by
            // setFeedItems and addItemsToBottom.
            items = mergeFeedItems(newItems, items, 5, excludeFan);
            updateOriginalPositions();
            notifyDataSetChanged();
        }
    }

    /**
     * Fills list with feed items, placing an ad before every fifth feed item and alternating
     * DFP and FAN ads. Should only be used to populate initial set of ad items.
     *
     * @param newItems feed items to show
     * @param excludeFan if true, DFP ads are added in place of FAN ads
     */
    public void setFeedItems(List<FeedItem> newItems, boolean excludeFan) {
        int type;
        items.clear();

        // Add Google (type 0) and FAN (type 1) ads at every fifth item position
        for (int i = 0; i < newItems.size(); i++) {
            // Ads go above feed items 0, 5, 10 and so on, with types 0, 1, 0 and so on. Ten items
            // therefore give two ads and twelve rows.
            if (i % 5 == 0) {
                type = (i / 5) % 2;
                addAd(items, items.size(), type, excludeFan);
            }

            items.add(newItems.get(i));
        }

        updateOriginalPositions();
        notifyDataSetChanged();
    }
}
