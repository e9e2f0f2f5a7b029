package com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import androidx.collection.LruCache;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.listModel.ListItem;

import java.util.Date;

/**
 * Abstract base-class for use in intializing a common set of properties for all
 * ListItem instances.
 */
public abstract class BaseActivityHistoryListItem implements ListItem {

    @SuppressWarnings("unused")
    private static final String TAG = "BaseActivityHistoryListItem";
    private static final int imageCacheMaxSize = 30;
    private static int numViewTypes = 0;
    /**
     * Shared by all subclasses and keyed by drawable resource id; beyond 30 entries the least
     * recently used is evicted.
     */
    private static final LruCache<Integer, Drawable> imageCache = new LruCache<Integer, Drawable>(imageCacheMaxSize);
    /**
     * Remove all items from the shared image Drawable cache.
     */
    public static void clearImageCache() {
        imageCache.evictAll();
    }
    /**
     * Obtain a Drawable instance for the specified Android image ID. If no
     * entry exists in the shared cache for the specified image ID
     * then a new Drawable instance will be added to the cache and returned.
     *
     * @param context - Android's application context.
     * @param imageId - Android id representing an image file included with the application.
     * @return a Drawable object representing the specified image.
     */
    protected static Drawable getCachedDrawableForId(final Context context, final int imageId) {
        // Two threads missing together may both load and put the same id; the later put wins.
        Drawable drawable = imageCache.get(imageId);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(imageId);
            imageCache.put(imageId, drawable);
        }

        return drawable;
    }

    /**
     * These rely on numViewTypes being initialised first, giving 0 and 1; subclasses calling
     * getNextViewTypeNum get 2 and up.
     */
    protected static final int DATE_GROUP_VIEW_TYPE = getNextViewTypeNum();
    protected static final int TRIP_AND_SESSION_VIEW_TYPE = getNextViewTypeNum();
    protected static final int REST_DAY_VIEW_TYPE = getNextViewTypeNum();

    protected final Date itemDay;
    protected final Date itemDate;
    private final long id;

    /**
     * Constructor function for this abstract class.
     *
     * @param date the date of the item; itemDay holds the same date at local midnight.
     */
    protected BaseActivityHistoryListItem(final Date date) {
        // A null date gives a null itemDay rather than throwing.
        this.itemDay = (date != null) ? DateTimeUtils.getLocalDateAtMidnight(date) : null;
        this.itemDate = date;
        // Not derived from the date, so rebuilding an item for the same date yields a new id.
        id = System.nanoTime();
    }

    public Date getItemDate() {
        return itemDate;
    }

    public Date getItemDay() {
        return itemDay;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public long getItemId() {
        return id;
    }

    protected static int getNextViewTypeNum() {
        // Class lock keeps concurrent static initialisers from getting the same number.
        synchronized (BaseActivityHistoryListItem.class) {
            return numViewTypes++;
        }
    }

    public static int getNumViewTypes() {
        final int numItems;
        synchronized (BaseActivityHistoryListItem.class) {
            // Never returns 0, since a list adapter must report at least one view type.
            numItems = (numViewTypes > 0) ? numViewTypes : 1;
        }

        return numItems;
    }

    @Override
    public void handleClick(final Context context, final ListView listViewView, final View itemView, final int index, final long id) {
        // Default for subclasses that don't handle clicks; isClickable still returns true.
        LogUtil.d(TAG, "Ignoring click for " + this.getClass().getName());
    }

    @Override
    public String toString() {
        return "{viewType=" + this.getClass().getName() + ", viewTypeNum=" + this.getViewTypeNum() + ", itemDate=" + this.getItemDate() + "}";
    }
}
