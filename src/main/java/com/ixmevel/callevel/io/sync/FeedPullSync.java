/*
 * Fetches one page of the feed in the background, starting after lastFeedItemDate when that is
 * set. The filtered items, the refresh interval, the end-of-feed flag and the caller's moreFeed
 * flag are passed to listeners through the completion broadcast extras. Items are saved on a
 * separate thread, and a pull with no last date clears the stored items first. Both setters must
 * be called before the task runs for their values to take effect.
 */
package com.ixmevel.callevel.io.sync;

import android.content.Context;
import com.ixmevel.callevel.database.managers.FeedManager;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.GetFeed;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.ArrayList;
import java.util.Date;

public class FeedPullSync extends BaseLongRunningIOTask {
    /**
     * Null requests the first page, and it also causes the stored feed items to be cleared before
     * the save.
     */
    private Date lastFeedItemDate;
    /**
     * This flag is not used in the request; it is only echoed into the broadcast extras.
     */
    private boolean moreFeed;


    @Override
    protected CompletedStatus doInBackground(final Context context) {
        LogUtil.d(getTag(), "Running Pull Feed Sync");
        final WebClient rkWebClient = new WebClient(context);
        final GetFeed getFeed = new GetFeed(context, lastFeedItemDate);
        rkWebClient.post(getFeed);

        final WebServiceResult result = getFeed.getWebServiceResult();

        if (result == WebServiceResult.Success) {
            // The filtered items are copied into an ArrayList because putParcelableArrayList takes
            // one. The same filtered list is both broadcast and saved.
            final ArrayList<FeedItem> feedItems =
                    new ArrayList<FeedItem>(FeedManager.getInstance(context).filterFeedItems(getFeed.getFeedItems()));
            int refreshInterval = getFeed.getRefreshInterval();
            boolean endOfFeed = getFeed.isEndOfFeed();

            extrasForCompletedBroadcast.putParcelableArrayList("feedItems", feedItems);
            extrasForCompletedBroadcast.putInt("refreshInterval", refreshInterval);
            extrasForCompletedBroadcast.putBoolean("endOfFeed", endOfFeed);
            extrasForCompletedBroadcast.putBoolean("moreFeed", moreFeed);
            // The save runs on its own thread and is not joined, so the task can return COMPLETED
            // before the items are written.
            final Thread newFeedThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (lastFeedItemDate == null) {
                        FeedManager.getInstance(context).clearFeedItems();
                    }
                    FeedManager.getInstance(context).saveFeedItems(feedItems);
                }
            });
            newFeedThread.start();
        }

        // The result name is added on both success and failure, so receivers can see which result
        // produced a FAILED status.
        extrasForCompletedBroadcast.putString("webServiceResult", result.name());

        return (result == WebServiceResult.Success ? CompletedStatus.COMPLETED : CompletedStatus.FAILED);
    }


    public void setLastFeedItemDate(final Date lastFeedItemDate) {
        this.lastFeedItemDate = lastFeedItemDate;
    }

    public void setMoreFeed(final boolean moreFeed) {
        this.moreFeed = moreFeed;
    }
}
