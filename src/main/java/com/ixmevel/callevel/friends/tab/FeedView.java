/*
 * Builds and drives the friends feed screen for a presenter that pushes data back through the
 * callback methods. The constructor works out a negative carousel margin from the screen width.
 * onCreateView inflates the layout, gets an item manager from FeedFactory, connects
 * pull-to-refresh to the presenter and adds a scroll listener that asks for more items at the
 * bottom of the list. onFriendCountFetched switches between the feed list and a no-friends panel,
 * and records that state in mNoTrips for the options menu. bindPresenter must run before
 * onCreateView, or no view is built, and the other callbacks use views that onCreateView creates.
 */
package com.ixmevel.callevel.friends.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.List;

/**
 * View layer for feed fragment
 */
public class FeedView implements FeedMvpContract.View  {
    private static final String TAG = FeedView.class.getSimpleName();
    /**
     * Negative horizontal margin handed to the item manager, fixed at construction from the
     * display width.
     */
    private final int carouselMargin;
    private final Context context;

    private View view;

    private LayoutInflater inflater;

    private View noTrips;

    private View goToFeedButton;

    /**
     * True while a load-more request is pending; the scroll listener sets it, and newItemsFetched
     * or the fetch completion callback clears it.
     */
    boolean isPullingFeed;

    /**
     * The first newItemsFetched replaces the whole list; later calls append or refresh instead.
     */
    private boolean completedInitialFetch;

    FeedMvpContract.Presenter presenter;

    FeedMvpContract.ItemManager itemManager;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True while the no-friends panel is showing; onPrepareOptionsMenu reads it.
     */
    private boolean mNoTrips;

    /**
     * When true, a zero friend count still shows the feed rather than the no-friends panel.
     */
    private boolean showFeed;

    FeedView(final Context context, final Activity activity) {
        this.context = context;
        final Point window = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(window);

        // The margin is 15% of the screen width, negated and truncated; a width of 1080 px gives
        // (int)(-162.0f) = -162.
        carouselMargin = (int)(-0.15f * (window.x));
    }

    @Override
    public void bindPresenter(final FeedMvpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void markRefreshComplete(){
        // Stops the pull-to-refresh spinner started through onRefreshFeed; needs onCreateView to
        // have run.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void newItemsFetched(final List<FeedItem> data, final boolean loadedAllItems) {
        // Cleared first so the next scroll to the bottom can request another batch.
        isPullingFeed = false;
        if(!completedInitialFetch) {
            // first response sets up the feed manager and data.
            itemManager.setFeedItems(data);
            completedInitialFetch = true;
        } else if (loadedAllItems) {
            itemManager.addItemsToBottom(data);
        } else {
            itemManager.refreshItems(data);
        }
        // Shows the go-to-feed button once the presenter holds any items and the feed is not
        // already chosen; the button exists only after onFriendCountFetched built the no-friends
        // panel.
        if (!presenter.getFeedItems().isEmpty() && !showFeed) {
            if (goToFeedButton != null) {
                goToFeedButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The visibility of the inflated items is adjusted later in onPrepareOptionsMenu.
        inflater.inflate(2131689476, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        if(container == null || presenter == null) {
            // nothing can be shown without a container and a presenter
            return null;
        }
        this.inflater = inflater;
        // attachToRoot is false, so the caller attaches the returned view to the container.
        view = inflater.inflate(2131624109, container, false);
        itemManager = FeedFactory.createItemManager(
                inflater, presenter, carouselMargin, context
        );

        // Read once per view creation; the go-to-feed button or setShowFeed can change it later.
        showFeed = presenter.shouldSkipToFeed();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(2131099875);
        // A pull gesture asks the presenter to refresh; markRefreshComplete hides the spinner
        // afterwards.
        swipeRefreshLayout.setOnRefreshListener(presenter::onRefreshFeed);

        //Create and set the feed manager on the RecyclerView
        final RecyclerView recyclerViewFeed = view.findViewById(R.id.feed_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerViewFeed.setLayoutManager(linearLayoutManager);
        recyclerViewFeed.setAdapter(itemManager.getAdapter());

        // The loading footer is attached from the start; the scroll listener later adds or removes
        // it as fetches begin and end.
        itemManager.addFooterView(recyclerViewFeed);

        recyclerViewFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // user is scrolling down.
                if (dy > 0) {
                    // Only downward scrolls are checked, and only when the last visible position
                    // is the adapter's final position.
                    final int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    final int itemCount = recyclerView.getAdapter().getItemCount();

                    // the user has hit the bottom of the list
                    if (findLastVisibleItemPosition != RecyclerView.NO_POSITION &&
                            findLastVisibleItemPosition == (itemCount - 1)) {
                        // We need to do special processing if the RecyclerView does not have many feed items.
                        if (itemCount > 1) {
                            // The flag lets only one fetch run at a time, so many scroll events at
                            // the bottom send a single request.
                            if (!isPullingFeed) {
                                isPullingFeed = true;
                                // makes sure the loading footer shows up.
                                recyclerView.post(() -> {
                                    LogUtil.d(TAG, "Fetching more feed items");
                                    // Puts the footer back if the previous completion callback
                                    // removed it.
                                    if (!itemManager.hasFooterView()) {
                                        itemManager.addFooterView(recyclerView);
                                    }

                                    // The first argument is true when the last visible position is
                                    // above 0; for example position 9 of 10 items gives true. The
                                    // callback clears the flag and removes the footer.
                                    presenter.getMoreFeedItems(findLastVisibleItemPosition > 0, () -> {
                                        isPullingFeed = false;
                                        itemManager.removeFooterView();
                                    });

                                });
                            }
                        } else {
                            // This branch is reached only with exactly one item, since position 0
                            // is visible and NO_POSITION was ruled out, so the footer is removed
                            // and no fetch is made.
                            if (itemManager.hasFooterView()) {
                                itemManager.removeFooterView();
                            }
                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onFeedItemUpdated(final FeedItem item) {
        itemManager.onFeedItemUpdated(item);
    }

    @Override
    public void onFriendCountFetched(final int numberOfFriends) {
        //If the user has no friends:
        if (numberOfFriends <= 0 && !showFeed) {
            // The panel is inflated at most once, and only after onCreateView has built the view.
            if (view != null && noTrips == null) {
                if (inflater == null) {
                    LogUtil.w(TAG, "Stored inflater was null. Using the default provided by the context. UI might not look as designed");
                    inflater = LayoutInflater.from(context);
                }

                // inflate with a root attaches the layout and returns that root, so findViewById
                // searches the top-level layout for the panel.
                noTrips = inflater.inflate(2131624123,
                        (ViewGroup) view.findViewById(R.id.feed_top_level_layout)
                ).findViewById(R.id.feed_no_friends);
                //Show the "no friends" message
                noTrips.findViewById(R.id.addFriendsButton).setOnClickListener(v -> presenter.findFriends());

                // Kept in a field so newItemsFetched can reveal it once items arrive.
                goToFeedButton = noTrips.findViewById(R.id.goToFeed);
                goToFeedButton.setOnClickListener(v -> {
                    // Later friend-count callbacks then take the feed branch.
                    showFeed = true;
                    presenter.skipToFeed();
                });
                // The button stays hidden until the presenter holds at least one item.
                if (presenter.getFeedItems().isEmpty()) {
                    goToFeedButton.setVisibility(View.GONE);
                } else {
                    goToFeedButton.setVisibility(View.VISIBLE);
                }
            }
            mNoTrips = true;

            // Hides the feed list and shows the panel; the checks skip setting a visibility that
            // is already in place.
            if (swipeRefreshLayout.getVisibility() != View.GONE) {
                swipeRefreshLayout.setVisibility(View.GONE);
            }

            if (noTrips.getVisibility() != View.VISIBLE) {
                noTrips.setVisibility(View.VISIBLE);
            }
            // Logged on every call that takes this branch, repeat calls included.
            presenter.logBlankSlateViewEvent();

        } else {
            // Reached when there are friends or the feed was chosen; restores the list and hides
            // any panel.
            if (swipeRefreshLayout.getVisibility() != View.VISIBLE) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            if (noTrips != null && noTrips.getVisibility() == View.VISIBLE) {
                noTrips.setVisibility(View.GONE);
            }
            mNoTrips = false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Leaderboard and add-friends items show only when there are friends, and share shows only
        // in the no-friends state, as of the last friend-count callback.
        menu.findItem(R.id.showLeaderboardMenuItem).setVisible(!mNoTrips);
        menu.findItem(R.id.addFriends).setVisible(!mNoTrips);
        menu.findItem(R.id.shareAppMenuItem).setVisible(mNoTrips);
    }

    @Override
    public void setShowFeed(final boolean showFeed) {
        // Changes no visible views itself; it only affects later calls to onFriendCountFetched and
        // newItemsFetched.
        this.showFeed = showFeed;
    }
}
