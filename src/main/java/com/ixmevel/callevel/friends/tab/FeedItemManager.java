package com.ixmevel.callevel.friends.tab;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixmevel.callevel.ad.AdItem;
import com.ixmevel.callevel.ad.AdPage;
import com.ixmevel.callevel.ad.DfpAdItem;
import com.ixmevel.callevel.ad.FanAdItem;
import com.ixmevel.callevel.model.feed.CombinedFeedItem;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the rows the feed shows: feed items with ad items placed among them. Hands that list to
 * the adapter.
 */
public class FeedItemManager implements FeedMvpContract.ItemManager {

    // an ad is placed before every 5th feed item, starting with the first
    // [A] + [F F F F F] + [A] + [F F F F F]
    private static final int ITEMS_PER_AD = 5;


    private final FeedMvpContract.Adapter feedAdapter;
    private final String adUnitId;
    private List<CombinedFeedItem> combinedFeedItems;
    private RKPreferenceManager preferenceManager;

    FeedItemManager(FeedMvpContract.Adapter feedAdapter, String adUnitId,
                    List<CombinedFeedItem> combinedFeedItems, RKPreferenceManager preferenceManager) {
        this.feedAdapter = feedAdapter;
        this.adUnitId = adUnitId;
        this.combinedFeedItems = combinedFeedItems;
        // Construction binds this manager to the adapter.
        this.feedAdapter.bindItemManager(this);
        this.preferenceManager = preferenceManager;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return feedAdapter.getUnderlyingAdapter();
    }

    @Override
    public void setFeedItems(List<FeedItem> feedItems) {
        // Cleared at once, so refreshItems calls made before the background result arrives also
        // rebuild from scratch.
        combinedFeedItems.clear();
        // The layout is built on the computation scheduler and applied on the main thread, where
        // the adapter is updated.
        Observable.fromCallable(() -> intersperseAdsWithFeedItems(feedItems, null))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCombinedFeedItems);
    }

    @Override
    public void refreshItems(List<FeedItem> feedItems) {
        // Nothing is shown yet, so there are no ad items to reuse and fresh ones are created.
        if (combinedFeedItems.isEmpty()) {
            setFeedItems(feedItems);
        } else {
            // Existing ad items are reused in their current order, so ads already loaded survive a
            // refresh.
            Observable.fromCallable(() -> mergeFeedItems(feedItems, combinedFeedItems))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateCombinedFeedItems);
        }
    }

    @Override
    public void addItemsToBottom(List<FeedItem> feedItems) {
        // Appends the new items to the current list, placing an ad slot every ITEMS_PER_AD items.
        Observable.fromCallable(() -> {
            int startIndex = combinedFeedItems.size();
            int lastAdItemIndex = combinedFeedItems.size();
            int lastAdType = 0;
            for (int i = combinedFeedItems.size() - 1; i >= 0; i--) {
                CombinedFeedItem feedItem = combinedFeedItems.get(i);
                AdItem adItem = feedItem.getAdItem();
                if (adItem != null) {
                    startIndex = lastAdItemIndex - i - 1;
                    lastAdType = feedItem.getAdType();
                    break;
                }
            }

            for (int i = 0; i < feedItems.size(); i++) {
                int index = i + startIndex;
                // Add ad for every nth item
                if (index % ITEMS_PER_AD == 0) {
                    int currentAdTypeIndex = index / ITEMS_PER_AD;
                    // Types alternate between 0 and 1, offset by the type of the last ad found.
                    // For example, lastAdType 1 and index 5 give (1 + 1) % 2 = 0.
                    int adType = (currentAdTypeIndex + lastAdType) % 2;
                    addAd(combinedFeedItems, combinedFeedItems.size(), adType);
                }
                CombinedFeedItem combinedFeedItem = new CombinedFeedItem(feedItems.get(i));
                combinedFeedItems.add(combinedFeedItem);
            }

            // This is the same list instance that was changed. The adapter receives it on the main
            // thread.
            return combinedFeedItems;
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedAdapter::updateFeedItems);
    }

    @Override
    public void addFooterView(ViewGroup footerView) {
        feedAdapter.addFooterView(footerView);
    }

    @Override
    public void removeFooterView() {
        feedAdapter.removeFooterView();
    }

    @Override
    public boolean hasFooterView() {
        return feedAdapter.hasFooterView();
    }

    @Override
    public void onFeedItemUpdated(FeedItem feedItem) {
        // A null item is ignored, and only the first row with a matching id is notified.
        if (feedItem != null) {
            for (int i = 0; i < combinedFeedItems.size(); i++) {
                FeedItem item = combinedFeedItems.get(i).getFeedItem();
                // Ad rows carry no feed item, hence the null check.
                if (item != null && item.getFeedItemId().equals(feedItem.getFeedItemId())) {
                    feedAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onAdLoaded(AdItem adItem, boolean refresh) {
        if (adItem != null) {
            // fetch the adItem to remove
            int removeIndex = -1;
            for (int i = 0; i < combinedFeedItems.size(); i++) {
                AdItem item = combinedFeedItems.get(i).getAdItem();
                if (item != null && item.getFeedAdId().equals(adItem.getFeedAdId())) {
                    // With refresh, the row is redrawn in place. Otherwise it is removed below,
                    // after the loop, so the index is not shifted mid-scan.
                    if (refresh) {
                        // if updating content, use notifyItemChanged to update the ad content
                        feedAdapter.notifyItemChanged(i);
                    } else {
                        // found it, remove from the list
                        removeIndex = i;
                    }
                    break;
                }
            }

            // if the adItem to remove is found...
            if (removeIndex > -1) {
                // remove it from the list
                combinedFeedItems.remove(removeIndex);
                // cause the adapter to remove it from the view
                feedAdapter.notifyItemRemoved(removeIndex);
            }
        }
    }

    /**
     * Swaps the reference rather than copying, so the adapter and this manager share one list.
     */
    private void updateCombinedFeedItems(List<CombinedFeedItem> newFeedItems) {
        combinedFeedItems = newFeedItems;
        feedAdapter.updateFeedItems(combinedFeedItems);
    }

    /**
     * Collects the current ad items in display order so the rebuilt list reuses them front to
     * back.
     */
    private List<CombinedFeedItem> mergeFeedItems(List<FeedItem> feedItems,
                                                  List<CombinedFeedItem> currentList) {
        List<AdItem> currentAdItems = new ArrayList<>();

        for (CombinedFeedItem item : currentList) {
            AdItem adItem = item.getAdItem();
            if (adItem != null) {
                currentAdItems.add(adItem);
            }
        }

        return intersperseAdsWithFeedItems(feedItems, currentAdItems);
    }

    /**
     * Places an ad slot before feed items 0, 5, 10 and so on. For example, 12 feed items give
     * slots before 0, 5 and 10, which is 15 rows when no slot is skipped.
     */
    private List<CombinedFeedItem> intersperseAdsWithFeedItems(List<FeedItem> feedItems,
                                                               @Nullable List<AdItem> adItems) {
        List<CombinedFeedItem> combinedItems = new ArrayList<>();

        // Only logs. Ad items left over after the last slot are not added.
        if (adItems != null && adItems.size() >= feedItems.size()) {
            LogUtil.e("FeedItemManager", "Can't have more ads than feed items");
        }

        for (int i = 0; i < feedItems.size(); i++) {
            // Add ad for every nth item
            if (i % ITEMS_PER_AD == 0) {
                CombinedFeedItem combinedFeedItem;
                int currentAdTypeIndex = i / ITEMS_PER_AD;
                if (adItems != null && !adItems.isEmpty()) {
                    // remove(0) consumes the passed list, so each reused ad appears at most once.
                    combinedFeedItem = new CombinedFeedItem(adItems.remove(0));
                    combinedItems.add(combinedFeedItem);
                } else {
                    // Slot k gets type k % 2. For example, the slot before item 5 is k = 1, which
                    // makes it a FanAdItem.
                    int adType = currentAdTypeIndex % 2;
                    addAd(combinedItems, combinedItems.size(), adType);
                }
            }

            CombinedFeedItem combinedFeedItem = new CombinedFeedItem(feedItems.get(i));
            combinedItems.add(combinedFeedItem);
        }
        return combinedItems;
    }

    /**
     * Elite users get no ad rows. Type 1 adds a FanAdItem, type 0 a DfpAdItem, and any other value
     * only logs a warning.
     */
    private void addAd(List<CombinedFeedItem> items, int index, int adType) {
        if (preferenceManager.hasElite()) {
            return;
        }
        switch (adType) {
            case 1:
                if (!preferenceManager.hasElite()) {
                    FanAdItem fanItem = new FanAdItem(AdPage.FRIENDS_FEED);
                    CombinedFeedItem combinedFeedItem = new CombinedFeedItem(fanItem);
                    items.add(index, combinedFeedItem);
                    break;
                }
                // falls through to a DFP ad
            case 0: {
                DfpAdItem dfpItem = new DfpAdItem(adUnitId, AdPage.FRIENDS_FEED);
                CombinedFeedItem combinedFeedItem = new CombinedFeedItem(dfpItem);
                items.add(index, combinedFeedItem);
                break;
            }
            default:
                LogUtil.w("FeedItemManager", "Invalid ad item type " + adType);
        }
    }
}
