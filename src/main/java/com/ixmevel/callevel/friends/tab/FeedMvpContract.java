/*
 * Declares the roles of the friends feed's model-view-presenter split and the interfaces between
 * them. The presenter is built from a Fragment host and a View, and View has bindPresenter to
 * receive one. ItemManager accepts FeedItem lists and exposes a RecyclerView adapter. Adapter
 * takes CombinedFeedItem lists and can be bound to an ItemManager. The two small functional
 * interfaces let the host pass default menu handling and let the presenter obtain calendars
 * through an injected source.
 */
package com.ixmevel.callevel.friends.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.ixmevel.callevel.ad.AdItem;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.model.feed.ActivityFeedItem;
import com.ixmevel.callevel.model.feed.ChallengeCreatedFeedItem;
import com.ixmevel.callevel.model.feed.CombinedFeedItem;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.model.feed.FriendAcceptFeedItem;
import com.ixmevel.callevel.model.feed.FriendJoinedChallengeFeedItem;
import com.ixmevel.callevel.model.feed.WebFeedItem;

import java.util.Calendar;
import java.util.List;

import rx.functions.Action0;

class FeedMvpContract {
    /**
     * Lets the host hand its default menu handling to the presenter as a callback with a boolean
     * result.
     */
    public interface BooleanAction {
        boolean call();
    }

    interface View {
        android.view.View onCreateView(LayoutInflater inflater, ViewGroup container);

        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

        void onPrepareOptionsMenu(Menu menu);

        void bindPresenter(Presenter presenter);

        void onFriendCountFetched(int count);

        void setShowFeed(boolean show);

        void markRefreshComplete();

        void onFeedItemUpdated(FeedItem feedItem);

        void newItemsFetched(List<FeedItem> feedItems, boolean displayToast);
    }

    interface Presenter {
        android.view.View onCreateView(LayoutInflater inflater, ViewGroup container);

        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

        void onPrepareOptionsMenu(Menu menu);

        /**
         * doOnDefaultOption carries the host's own handling of the menu item and is available to
         * the presenter as a fallback.
         */
        boolean onOptionsItemSelected(MenuItem item, BooleanAction doOnDefaultOption);

        /**
         * callback is an RxJava Action0, a no-argument action.
         */
        void getMoreFeedItems(boolean silently, Action0 callback);

        void onCreate();

        void onDestroy();

        void onRefreshFeed();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void findFriends();

        long getUserId();

        void skipToFeed();

        boolean shouldSkipToFeed();

        void logBlankSlateViewEvent();

        void launchActivityPage(ActivityFeedItem activityFeedItem);

        void launchWebPage(String link);

        void onAdOrChallengeFeedItemClicked(String link, WebFeedItem feedItem, boolean fromBlankSlate);

        void onProfilePicClicked(FeedItem feedItem, String currentUserId);

        void onFriendConfirmed(FriendAcceptFeedItem feedItem);

        void onLikeButtonCliked(String feedUid);

        void onCommentButtonClicked(String feedUid);

        List<FeedItem> getFeedItems();

        /**
         * FeedFactory passes this value to the item manager it builds, so it must be available
         * before createItemManager runs.
         */
        String getAdUnitId();

        void startChallengeCreatedActivity(ChallengeCreatedFeedItem feedItem);

        void startFriendJoinedChallengeActivity(FriendJoinedChallengeFeedItem feedItem,
                                                RKBaseChallenge friendsChallenge);
    }

    /**
     * Lets the presenter obtain calendars without calling Calendar directly. FeedFactory supplies
     * Calendar::getInstance, and another implementation can return a fixed time.
     */
    interface CalendarProvider {
        Calendar getInstance();
    }

    /**
     * Wraps a RecyclerView adapter around CombinedFeedItem lists and an optional footer view,
     * exposing the underlying adapter for the RecyclerView.
     */
    interface Adapter {
        RecyclerView.Adapter<RecyclerView.ViewHolder> getUnderlyingAdapter();

        void updateFeedItems(List<CombinedFeedItem> feedItems);

        void addFooterView(ViewGroup footerView);

        void removeFooterView();

        boolean hasFooterView();

        void bindItemManager(ItemManager selfManager);

        void notifyItemRemoved(int index);

        void notifyItemChanged(int index);
    }

    /**
     * Narrows the host fragment to the calls the feed code needs; FeedFactory reads its context
     * and activity when wiring the presenter.
     */
    interface Fragment {
        Context getContext();

        void incrementAnalyticsAttribute(String attribute);

        void startActivity(Intent intent);

        void setNumericDefaultAttributes(List<String> numericAttributes);

        void launchWebPage(String link);

        Activity getActivity();

        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * Accepts FeedItem lists to set, refresh or append at the bottom, manages a footer view, and
     * supplies the RecyclerView adapter.
     */
    interface ItemManager {
        RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter();

        void setFeedItems(List<FeedItem> feedItems);

        void refreshItems(List<FeedItem> obtainFeedItems);

        void addItemsToBottom(List<FeedItem> feedItems);

        void addFooterView(ViewGroup loadMoreView);

        void removeFooterView();

        boolean hasFooterView();

        void onFeedItemUpdated(FeedItem updatedFeedItem);

        void onAdLoaded(AdItem adItem, boolean userInfoUpdated);
    }
}
