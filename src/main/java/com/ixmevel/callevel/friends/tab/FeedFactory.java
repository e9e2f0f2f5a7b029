/*
 * Builds the friends feed's presenter and item manager with all their collaborators. The presenter
 * receives application-context singletons, a new web client, and a FeedView tied to the fragment's
 * activity. It also gets a calendar provider plus its own empty item list and subscription set.
 * The item manager wraps a FeedAdapter over fresh empty lists and takes its ad unit ID from a
 * presenter, so that presenter must already exist.
 */
package com.ixmevel.callevel.friends.tab;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.database.managers.FeedManager;
import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.model.feed.CombinedFeedItem;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.web.retrofit.RKWebClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class FeedFactory {
    public static FeedMvpContract.Presenter createPresenter(FeedMvpContract.Fragment feedFragment) {
        // The fragment must already have a context here, and every manager below is given the
        // application context derived from it.
        Context applicationContext = feedFragment.getContext().getApplicationContext();
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(applicationContext);
        FeedManager feedManager = FeedManager.getInstance(applicationContext);
        RKWebClient webClient = new RKWebClient(applicationContext);
        FriendsManager friendsManager = FriendsManager.getInstance(applicationContext);
        EventLogger eventLogger = EventLogger.getInstance(applicationContext);
        FeedMvpContract.View view = new FeedView(applicationContext, feedFragment.getActivity());
        // A method reference rather than a fixed Calendar, so each call on the provider yields the
        // current time.
        FeedMvpContract.CalendarProvider calendarProvider = Calendar::getInstance;
        ChallengesManager challengesManager = ChallengesManager.getInstance(applicationContext);
        List<FeedItem> feedItems = new ArrayList<>();
        CompositeSubscription subscriptions = new CompositeSubscription();

        return new FeedPresenter(feedFragment, preferenceManager, feedManager, webClient, friendsManager, eventLogger,
                view, calendarProvider, challengesManager, feedItems, subscriptions, null);
    }

    static FeedMvpContract.ItemManager createItemManager(LayoutInflater inflater, FeedMvpContract.Presenter presenter,
                                           int launchOrigin, Context context) {
        // These lists are separate instances from the item list the presenter receives in
        // createPresenter.
        List<FeedItem> feedItems = new ArrayList<>();
        List<CombinedFeedItem> combinedFeedItems = new ArrayList<>();
        FeedAdapter feedAdapter = new FeedAdapter(feedItems, combinedFeedItems, inflater, presenter, launchOrigin);
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        // The ad unit ID is read from the presenter once, at build time.
        return new FeedItemManager(feedAdapter, presenter.getAdUnitId(), new ArrayList<>(), preferenceManager);
    }
}
