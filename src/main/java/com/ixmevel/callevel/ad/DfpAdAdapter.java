/*
 * Wraps a feed list adapter so a ListView shows ad rows between feed rows. The items list holds
 * FeedItems and DfpAdItems in display order, and originalPositions maps each feed row to its index
 * with the ads removed, so feed rows can be handed on to the wrapped adapter. setFeedItems,
 * addItemsToBottom and refreshItems rebuild items, then must call updateOriginalPositions before
 * notifyDataSetChanged, because getItemViewType and getView read that map. An ad row uses a
 * loading view type until its ad data is a content or custom ad, and then it switches to the
 * matching type.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DfpAdAdapter extends BaseAdapter {
    private final FeedFragment.FeedListAdapter originalAdapter;
    private final String adUnitId;
    private final AdPage adPage;
    /**
     * Feed rows and ad rows in display order; positions given to getItem, getView and
     * getItemViewType index this list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Keys exist only at feed-row positions, so it must never be looked up for an ad row.
     */
    private SparseArray<Integer> originalPositions = new SparseArray<>();

    public DfpAdAdapter(FeedFragment.FeedListAdapter originalAdapter, String adUnitId, AdPage adPage) {
        this.originalAdapter = originalAdapter;
        this.adUnitId = adUnitId;
        this.adPage = adPage;
    }

    /* Given a list of FeedItems and a list of objects that may be FeedItems or DfpAdItems
     * and an interval, merge the FeedItems and the DfpAdItems.
     */
    private List<Object> mergeFeedItems(List<FeedItem> feedItemsIn, List<Object> adItemsAndFeedItems, int interval) {
        // Keeps each old ad next to the same feed item it came before. Old ads with no matching
        // feed item before the next ad are dropped. New ads are then added above the first kept
        // ad.
        Map<Integer, DfpAdItem> indexToAdItem = new HashMap<>();
        Map<UUID, FeedItem> idToFeedItem = new HashMap<>();
        List<Object> retList = new ArrayList<>();

        // populate map from id to FeedItem
        for (FeedItem feedItem : feedItemsIn) {
            idToFeedItem.put(feedItem.getFeedItemId(), feedItem);
            // The new feed items keep their order; ads are only ever inserted between them.
            retList.add(feedItem);
        }

        // populate map from index in the current list to DfpAdItem
        for (int i = 0; i < adItemsAndFeedItems.size(); i++) {
            Object o = adItemsAndFeedItems.get(i);
            if (o instanceof DfpAdItem) {
                indexToAdItem.put(i, (DfpAdItem)o);
            }
        }

        // first merge ad items that have a FeedItem (with the same id) following them
        for (int adItemIndex : indexToAdItem.keySet()) {
            boolean added = false;

            // Scans forward from the ad until the next old ad, looking for the first feed item
            // that is still in the new list.
            for (int currentIndex = adItemIndex + 1; currentIndex < adItemsAndFeedItems.size() && !added; currentIndex++) {

                // only process when object is a FeedItem that is also among the new feed items
                Object o = adItemsAndFeedItems.get(currentIndex);
                if (o instanceof FeedItem) {
                    UUID feedItemId = ((FeedItem)o).getFeedItemId();
                    if (idToFeedItem.containsKey(feedItemId)) {
                        for (int newFeedItemIndex = 0; newFeedItemIndex < retList.size(); newFeedItemIndex++) {
                            Object currentObj = retList.get(newFeedItemIndex);
                            if (currentObj instanceof FeedItem && feedItemId.equals(((FeedItem)currentObj).getFeedItemId())) {
                                // Inserting at the anchor's index puts the ad directly above that
                                // feed item.
                                retList.add(newFeedItemIndex, indexToAdItem.get(adItemIndex));
                                added = true;
                                break;
                            }
                        }
                    }
                } else if (o instanceof DfpAdItem) {
                    // found another ad in-between so no point checking if the ad should be merged into the feed items
                    break;
                }
            }
        }

        int firstAdLocation = -1;

        // find the first ad
        for (int i = 0; i < retList.size(); i++) {
            if (retList.get(i) instanceof DfpAdItem) {
                firstAdLocation = i;
                break;
            }
        }

        /* two cases:
         * 1) there is an ad, so add new ads every interval items from the ad back to the start
         * 2) no ad, so add one at the start
         */
        if (firstAdLocation >= 0) {
            int currentAdIndex = 1;

            // Walks upward so that each insert only shifts rows that were already visited. Example
            // with interval 5 and the first ad at 7: the count reaches 5 at index 2, so an ad goes
            // in at 2. That leaves five feed rows, 3 to 7, between it and the old ad, which is now
            // at 8.
            for (int currentIndex = firstAdLocation - 1; currentIndex >= 0; currentIndex--) {
                if (currentAdIndex % interval == 0) {
                    retList.add(currentIndex, new DfpAdItem(adUnitId, adPage));
                }
                currentAdIndex++;
            }
        } else {
            // If no old ad survived, the list still gets one ad, at the top.
            retList.add(0, new DfpAdItem(adUnitId, adPage));
        }

        return retList;
    }

    /**
     * Example: [Ad, F0, F1, Ad, F2] gives 1→0, 2→1 and 4→2.
     */
    private void updateOriginalPositions() {
        originalPositions.clear();
        int adsFound = 0;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DfpAdItem) {
                adsFound++;
            } else {
                originalPositions.put(i, i - adsFound);
            }
        }
    }

    public void addItemsToBottom(List<FeedItem> feedItems) {
        // Counts the rows after the last ad, or every row if there is none, so the five-row
        // spacing carries on across the old list and the appended one.
        int itemsSinceLastAd = items.size();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof DfpAdItem) {
                itemsSinceLastAd = (items.size() - i) - 1;
                break;
            }
        }

        for (int i = 0; i < feedItems.size(); i++) {
            // Example: with 3 rows after the last ad, i = 2 gives 5 % 5 == 0, so an ad goes in
            // before the third new item. For an empty list the count starts at 0, which puts an ad
            // first, as setFeedItems does.
            if ((i + itemsSinceLastAd) % 5 == 0) {
                DfpAdItem adItem = new DfpAdItem(adUnitId, adPage);
                items.add(adItem);
            }
            items.add(feedItems.get(i));
        }
        updateOriginalPositions();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        int viewType;
        if (item instanceof DfpAdItem) {
            // DfpAdItem view types come after the original adapter's view types
            viewType = originalAdapter.getViewTypeCount() + 0;

            NativeAdData adData = ((DfpAdItem) item).getNativeAdData();
            if (adData instanceof NativeContentAdData) {
                viewType = originalAdapter.getViewTypeCount() + 1;
            } else if (adData instanceof NativeCustomAdData) {
                viewType = originalAdapter.getViewTypeCount() + 2;
            }
        } else { // wrapped adapter
            // Feed rows are asked of the wrapped adapter at their position with the ads removed.
            int originalPosition = originalPositions.get(position);
            viewType = originalAdapter.getItemViewType(originalPosition);
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View view;
        int viewType = getItemViewType(position);
        int adjustedViewType = originalAdapter.getViewTypeCount() + 0;
        // ListView only passes a convertView of the same view type, so a reused view here is
        // always a loading row.
        if (viewType == adjustedViewType)  { // DfpLoadingItem
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dfp_ad_loading_item, parent, false);
            } else {
                view = convertView;
            }

            DfpAdItem item = (DfpAdItem) getItem(position);

            // The isLoading check stops every rebind of this row from starting another request.
            // Once the ad loads, notifyDataSetChanged makes the list ask again, and the row can
            // switch to a content or custom view type.
            if (!item.isLoading()) {
                DfpAdItem.AdLoadedListener loadeListener = new DfpAdItem.AdLoadedListener() {
                    @Override
                    public void onAdLoaded() {
                        notifyDataSetChanged();
                    }
                };

                item.loadAd(context, loadeListener);
            }
        } else if (viewType == originalAdapter.getViewTypeCount() + 1) { // DfpContentAdItem
            DfpAdItem item = (DfpAdItem) getItem(position);
            DfpContentAdViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dfp_content_ad_list_item, parent, false);
                holder = new DfpContentAdViewHolder(view);
                // The holder is stored as the view's tag so that later rebinds of a recycled view
                // can reuse it without searching again.
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DfpContentAdViewHolder) view.getTag();
            }

            holder.bindAd(item);
        } else if (viewType == originalAdapter.getViewTypeCount() + 2) { // DfpCustomAdItem
            DfpAdItem item = (DfpAdItem) getItem(position);
            DfpCustomAdViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dfp_custom_ad_list_item, parent, false);
                holder = new DfpCustomAdViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DfpCustomAdViewHolder) view.getTag();
            }

            holder.bindAd(item);
        } else { // wrapped adapter
            int originalPosition = originalPositions.get(position);
            // convertView here can only come from a feed row, since ad types are above the wrapped
            // adapter's range.
            view = originalAdapter.getView(originalPosition, convertView, parent);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Add 3 to original count for DfpAdItem's view types
        return originalAdapter.getViewTypeCount() + 3;
    }

    public void refreshItems(List<FeedItem> feedItems) {
        if (items.isEmpty()) { // Just apply changed FeedItems.
            setFeedItems(feedItems);
        } else { // Merge changed FeedItems with current items
            // Merging keeps existing ads beside the same feed items rather than redistributing
            // them, so rows that are already shown don't jump.
            List<Object> merged = mergeFeedItems(feedItems, items, 5);
            items = merged;
            updateOriginalPositions();
            notifyDataSetChanged();
        }
    }

    public void setFeedItems(List<FeedItem> feedItems) {
        items.clear();

        // Manually loop over elements instead of using addAll() in order to
        // add DfpAdItems at correct position.
        for (int i = 0; i < feedItems.size(); i++) {
            // Puts an ad before feed items 0, 5, 10 and so on. Example: 7 items give [Ad, F0 to
            // F4, Ad, F5, F6]. An empty list gives no rows and no ad.
            if (i % 5 == 0) {
                DfpAdItem adItem = new DfpAdItem(adUnitId, adPage);
                items.add(adItem);
            }
            items.add(feedItems.get(i));
        }
        updateOriginalPositions();

        notifyDataSetChanged();
    }
}
