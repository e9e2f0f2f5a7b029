package com.ixmevel.callevel.listModel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * This is a utility for any list model to be updated asynchronously and displayed on the UI thread
 * without dealing with gross synchronization bugs and locks.
 * <p/>
 * This class provides ways to update the displayed list model while it's being async loaded.
 * Subclasses should override {@link #asyncUpdateListModel()} and add, remove or clear items from the
 * list there (the update is started with {@link #updateListModel()}).
 * <p/>
 * One can get/set elements in the listModel and optimize asynchronous loading by adding an item and
 * getting its position in the list.
 */
public abstract class AsyncLoadingListAdapter<T extends ListItem> extends BaseAdapter
{
    /** The ordered list model, which is sorted by a {@link Comparator}. */
    private final List<T> orderedListModel = new ArrayList<T>();

    /** The ID to list item map. */
    private final LongSparseArray<T> idToItemMapping = new LongSparseArray<T>();

    /**
     * Holds functions to apply to the listModel on the UI thread. Executed in the order they are in
     * the listModelUpdates list.
     */
    private final List listModelUpdates = new ArrayList();

    /** The holder for the data from the adapter model that is actually displayed on the UI thread. */
    private final List<T> listModel = new ArrayList<T>();

    /** The {@link Context} for inflating views for list items. */
    private final Context context;

    /** The current thread managing loading of the list model. */
    AsyncTask<Void, Void, Void> updateTask = null;

    /** The update task whose doInBackground is running on the current thread, if any. */
    private final ThreadLocal<AsyncTask<Void, Void, Void>> runningTask =
            new ThreadLocal<AsyncTask<Void, Void, Void>>();

    /** If we throw if an operation executed outside the UI thread was cancelled. */
    private final boolean mutatorsThrowOnCancel;

    /** The sorting order for list model items. */
    private final Comparator<T> listComparator;

    /** The main thread {@link Handler} for post actions to the main thread. */
    private final Handler mainThreadHandler;

    /**
     * The default constructor for this class.
     *
     * @param context          the context used to inflate the item views
     * @param listComparator   the sort order for the list
     * @param mutatorsThrowOnCancel If set to {@code true}, mutators throw an
     *                              {@link InterruptedException} once the update task was cancelled.
     *                              Otherwise, they simply go on.
     */
    protected AsyncLoadingListAdapter(Context context, boolean mutatorsThrowOnCancel, Comparator<T> listComparator)
    {
        this.mutatorsThrowOnCancel = mutatorsThrowOnCancel;
        this.context = context;
        this.listComparator = listComparator;
        // Bound to the main looper whatever thread builds the adapter, so every post from
        // refreshList runs on the UI thread.
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Same arguments as {@link #AsyncLoadingListAdapter(android.content.Context, boolean,
     * java.util.Comparator)} but mutators will always throw {@link InterruptedException} once the
     * update task was cancelled.
     */
    protected AsyncLoadingListAdapter(Context context, Comparator<T> listComparator)
    {
        // Cancelled mutators always throw with this constructor.
        this(context, true, listComparator);
    }

    /**
     * This is called from the UI when {@link #refreshList(List)} has finished loading an updated list
     * model. There may need to be any cleanup before the data gets added to the UI. Anything that
     * needs to be done after the data is added to the list is done in
     * {@link #onUpdateListComplete()}.
     *
     * @param updatedListPositions A list of indexes of items in the list that might represent the
     *                             updated items. These might be indices for items that have just been
     *                             added or have been moved.
     */
    public void onRefreshListComplete(List<Integer> updatedListPositions)
    {
        // The base hook only checks the thread. Overrides that call super keep that check. It runs
        // after notifyDataSetChanged, with the positions already adjusted.
        throwIfNotOnUiThread();
    }

    /**
     * Hook to execute operations on the UI thread after the list has been updated. Listeners will
     * most likely want to do this because graphical changes such as list scrolling have to be made
     * after the fact and not before.
     */
    public void onUpdateListComplete()
    {
        // The base hook only enforces the thread rule.
        throwIfNotOnUiThread();
    }

    /**
     * Get the size of the list model.
     *
     * @return the size of the list model
     */
    public int getListModelSize()
    {
        // Counts the displayed list, which can lag behind the ordered list the worker thread is
        // editing.
        return listModel.size();
    }

    /**
     * Kicks off an update task to refresh the list model. No updating happens until the main thread
     * processes the update on the UI thread. If an update task is still running and was not
     * cancelled, this does nothing.
     *
     * @return {@code true} if an update task was successfully started. {@code false} if an update
     *         operation was already in progress.
     */
    public boolean updateListModel()
    {
        // AsyncTask.execute must be called on the UI thread, and updateTask is only replaced here.
        throwIfNotOnUiThread();
        boolean updateStarted = false;

        // If there's no update currently and the current one's finished, then kick off a new one.
        if (this.updateTask == null || this.updateTask.isCancelled() ||
                this.updateTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            // A cancelled task counts as finished here, so a new task can start while the
            // cancelled one is still leaving doInBackground.
            this.updateTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... unused) {
                    AsyncLoadingListAdapter.this.runningTask.set(this);
                    try
                    {
                        asyncUpdateListModel();
                    }
                    finally
                    {
                        AsyncLoadingListAdapter.this.runningTask.remove();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void unused) {
                    onUpdateListComplete();
                }
            };

            // Only one non-cancelled task at a time, so the subclass code in asyncUpdateListModel
            // never runs twice at once through this method.
            this.updateTask.execute((Void)null);
            updateStarted = true;
        }

        return updateStarted;
    }

    /**
     * Cancel the list model update task. The thread will not be killed immediately, it will have to be
     * stopped by the user code within {@link #asyncUpdateListModel()}. {@link #isCancelled()} can be
     * called within that method to see if processing should be halted.
     *
     * @return {@code true} if the thread was active and was told to be cancelled, otherwise {@code
     *         false} if the thread had finished already.
     */
    public boolean cancelListModelUpdate()
    {
        boolean successfullyCancelled = false;

        if (this.updateTask != null)
        {
            // Does not interrupt the worker. It returns false if the task already finished or was
            // already cancelled.
            successfullyCancelled = this.updateTask.cancel(false);
        }

        return successfullyCancelled;
    }

    /**
     * This will kill async list model loading if it is in progress. Will return {@code true} if there
     * is no update task.
     *
     * @return true if the update could be stopped or if no update task exists.
     */
    public boolean killListModelUpdate()
    {
        // True when there is no task, unlike cancelListModelUpdate, which returns false in that
        // case.
        boolean successfullyCancelled = true;

        if (this.updateTask != null)
        {
            // Interrupts the worker thread, so blocking calls inside asyncUpdateListModel may end
            // with InterruptedException.
            successfullyCancelled = this.updateTask.cancel(true);
        }

        return successfullyCancelled;
    }

    /**
     * This should be overridden to query the databases or do whatever needs to be done to initially
     * fill the list model with the new data. At the end of this, after the listModel's elements are
     * filled, {@link #refreshList(java.util.List)} should be called. Must not run on the UI thread.
     */
    protected void asyncUpdateListModel()
    {
        // Runs from doInBackground on a worker thread. The base body only enforces that.
        throwIfOnUiThread();
    }

    /**
     * Shortcut that calls {@link AsyncTask#isCancelled()} through the task contained in this class.
     * This should only be called from within {@link #asyncUpdateListModel()}.
     *
     * @return {@code true} if the task is already cancelled.
     */
    protected boolean isCancelled()
    {
        boolean cancelled = false;
        AsyncTask<Void, Void, Void> task = this.runningTask.get();
        if (task == null)
        {
            task = this.updateTask;
        }

        if (task != null)
        {
            // True after either cancelListModelUpdate or killListModelUpdate.
            cancelled = task.isCancelled();
        }

        return cancelled;
    }

    /**
     * Updates the list model with the asynchronously added elements. The pending updates are taken
     * over and applied on the UI thread, so all modifications to the
     * {@link AsyncLoadingListAdapter#listModel}, which is accessed directly by the UI thread, happen
     * there.
     *
     * @param updatedListPositions A list of indexes of items in the list that might represent the
     *                             updated items. These might be indices for items that have just been
     *                             added or have been moved. The values in them may be changed.
     */
    protected void refreshList(List<Integer> updatedListPositions)
    {
        // Take a snapshot and empty the queue, so updates queued after this call go to the next
        // refresh. Each queued index was computed against orderedListModel at queue time, so the
        // updates must be replayed in order and exactly once.
        final List updates = new ArrayList(this.listModelUpdates);
        this.listModelUpdates.clear();

        // We must manipulate the listModel on the UI thread to maintain consistency.
        this.mainThreadHandler.post(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null argument becomes an empty list, so the doUpdate loops and the
                        // hook never see null.
                        List<Integer> listPositionsToAdjust =
                                updatedListPositions != null ? updatedListPositions : new ArrayList<Integer>();

                        // Apply the updates before the hook, so onRefreshListComplete sees the
                        // filled listModel and the shifted positions.
                        AsyncLoadingListAdapter.this.refreshListSynchronous(updates, listPositionsToAdjust);
                        AsyncLoadingListAdapter.this.onRefreshListComplete(listPositionsToAdjust);
                    }
                });
    }

    /**
     * Modifies the listModel by applying the given updates and adjusts the given positions
     * accordingly. Only call from the UI thread.
     *
     * @param updates               the pending model updates
     * @param listPositionsToUpdate the list of positions to update
     */
    protected void refreshListSynchronous(List updates, List listPositionsToUpdate)
    {
        throwIfNotOnUiThread();

        // Update the list model with the pending updates.
        for (ModelUpdate update : (List<ModelUpdate>) updates)
        {
            // Each update mutates listModel and rewrites the positions in place, then
            // notifyDataSetChanged tells the view about the whole batch.
            update.doUpdate(listPositionsToUpdate);
        }

        // Notify UI of the update.
        this.notifyDataSetChanged();
    }

    /**
     * Gets the index of the supplied {@link ListItem} in the list based off the sorted {@link
     * Comparator}. This is the method to use when in a loading thread to get where items would lie in
     * the list model.
     *
     * @param listItem the {@link ListItem} whose expected position is needed
     *
     * @return the index of the item if it is in the list, otherwise (-(insertion point) - 1)
     */
    protected int asyncFindListItem(T listItem)
    {
        throwIfOnUiThread();
        // binarySearch needs orderedListModel sorted by listComparator. add keeps that true by
        // inserting at the search point. With several equal items, any one of their indices may
        // come back.
        return Collections.binarySearch(this.orderedListModel, listItem, this.listComparator);
    }

    /**
     * Gets the index of the {@link T} in the list based off the ID.
     * <p/>
     * N.B. This must not be run from the UI thread because it uses {@link
     * #asyncFindListItem}.
     *
     * @param id the id of the item whose position is needed
     *
     * @return the position which the item lies in within the list, or -1 if the ID is unknown
     */
    protected int getListItemPositionById(long id)
    {
        int position = -1;
        // An unknown id leaves the result at -1.
        T listItem = idToItemMapping.get(id);

        if (listItem != null)
        {
            // Throws IllegalThreadException on the UI thread because of asyncFindListItem.
            position = this.asyncFindListItem(listItem);
        }

        return position;
    }

    /**
     * Adds {@link ListItem} to the list model and keeps the tracking list in a sorted state in a
     * semi-asynchronous way. All changes to member variables come from this thread, but the listModel
     * is changed on the UI thread to avoid having to make it atomic.
     * <p/>
     * N.B. Do not call this method from the UI thread because it adds to the {@link
     * #orderedListModel}.
     *
     * @param listItem the item to add
     *
     * @return the position at which the {@link T} was inserted; an equal item is inserted after the
     *         one found
     * @throws InterruptedException if the update was cancelled and mutators throw on cancel
     */
    protected int add(final T listItem) throws InterruptedException
    {
        // Throw an exception if the thread has been canceled.
        this.throwIfOnUiThread();
        // Checked before any change, so a cancelled call leaves the ordered list, the id map and
        // the queue untouched.
        if (this.mutatorsThrowOnCancel && this.isCancelled())
        {
            throw new InterruptedException(this.getClass().getName() + ": Operation was cancelled.");
        }

        // Example: with 2 items ordered before it and none equal, the search returns -3, and -(-3
        // + 1) gives 2. An equal item found at 4 gives an insert at 5.
        int searchIdx = this.asyncFindListItem(listItem);
        int insertIdx;

        // -(index of target + 1) is returned if an equal object is not found in the list.
        if (searchIdx < 0)
        {
            insertIdx = -(searchIdx + 1);
        }
        else
        {
            // Goes after the equal item the search happened to hit, which is not always the last
            // of several equal items.
            insertIdx = searchIdx + 1;
        }

        LogUtil.d("AsyncLoadingListAdapter", String
                .format("searchIdx = %d,  insertIdx = %d, listItemType = %s", searchIdx, insertIdx,
                        listItem.getClass().getSimpleName()));

        // The ordered list changes now, so later searches in the same run see this item. listModel
        // only follows when the queued update runs.
        this.orderedListModel.add(insertIdx, listItem);
        this.idToItemMapping.put(listItem.getItemId(), listItem);

        // Since it's final, make a copy to use in the inner class.
        final int insertIdxCopy = insertIdx;

        // The queued insert reuses the same index. That holds only while listModel replays every
        // queued update in order, starting from the same contents.
        this.listModelUpdates.add(
                new ModelUpdate() {
                    /**
                     * Adds the item to the list model and adjusts each index in listPositionsToUpdate
                     * that is properly after the insertion location.
                     * @param listPositionsToUpdate the list of positions to update
                     */
                    @Override
                    public void doUpdate(List<Integer> listPositionsToUpdate)
                    {
                        AsyncLoadingListAdapter.this.listModel.add(insertIdxCopy, listItem);

                        // Update each index in the list.
                        ListIterator<Integer> iterator = listPositionsToUpdate.listIterator();
                        while (iterator.hasNext())
                        {
                            Integer position = iterator.next();

                            // Tracked positions at or after the insertion point move down by one.
                            // -1 marks a deleted item and stays. Example: insert at 2 turns [1, 2,
                            // 5, -1] into [1, 3, 6, -1].
                            if (insertIdxCopy <= position && position != -1)
                            {
                                iterator.set(position + 1);
                            }
                        }

                    }
                });

        return insertIdx;
    }

    /**
     * Retrieves the element at the position specified of the ordered (backing) list model.
     *
     * @param idx the index of the list item to retrieve.
     *
     * @return the {@link T} at the input index
     */
    protected T get(int idx)
    {
        // Reads the ordered list, which may be ahead of what is displayed.
        return this.orderedListModel.get(idx);
    }

    /**
     * Removes the item at the index provided from the ordered list model and queues its removal from
     * the listModel.
     *
     * @param idx the index of the list item to remove
     * @throws InterruptedException if the update was cancelled and mutators throw on cancel
     */
    protected void remove(final int idx) throws InterruptedException
    {
        // Throw an exception if the thread has been canceled.
        this.throwIfOnUiThread();
        if (this.mutatorsThrowOnCancel && this.isCancelled())
        {
            throw new InterruptedException(this.getClass().getName() + ": Operation was cancelled.");
        }

        // idx indexes the ordered list. Out-of-range values throw from ArrayList.get before
        // anything is removed.
        T listItem = this.orderedListModel.get(idx);

        this.removeHelper(idx, listItem.getItemId());
    }

    /**
     * This removes a {@link ListItem} from the {@link #orderedListModel} (immediately) and the {@link
     * #listModel} at some future time on the UI thread.
     * <p/>
     * N.B. Do not run this method from the UI thread because it removes from the {@link
     * #orderedListModel}!
     *
     * @param exactMatchIdx the index of the exact match to remove from the list model.
     * @param itemId        the ItemId of the ListItem to remove
     */
    private void removeHelper(final int exactMatchIdx, long itemId)
    {
        // Both removals use the same index, so listModel must match orderedListModel's state from
        // queue time when this update runs.
        this.orderedListModel.remove(exactMatchIdx);
        this.idToItemMapping.remove(itemId);

        this.listModelUpdates.add(new ModelUpdate() {
            @Override
            public void doUpdate(List<Integer> listPositionsToUpdate)
            {
                // exactMatchIdx is an int, so this is ArrayList.remove(int) by index, not removal
                // by object.
                AsyncLoadingListAdapter.this.listModel.remove(exactMatchIdx); // this is accessed from UI thread

                // Update each index in the list.
                ListIterator<Integer> iterator = listPositionsToUpdate.listIterator();
                while (iterator.hasNext())
                {
                    Integer position = iterator.next();

                    // Example: removing index 2 turns [1, 2, 5, -1] into [1, -1, 4, -1]. The
                    // removed item's position becomes -1, later ones move up.
                    if (position != -1)
                    {
                        if (exactMatchIdx < position)
                        {
                            iterator.set(position - 1);
                        }
                        // We must delete the index for an item that was just deleted.
                        else if (exactMatchIdx == position)
                        {
                            iterator.set(-1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes all elements from the list model list. Meant to be called from {@link
     * #asyncUpdateListModel()}   and executed via {@link #refreshList(java.util.List)} or
     * {@link #refreshListSynchronous(java.util.List, java.util.List)}.
     *
     * @throws InterruptedException if the update was cancelled and mutators throw on cancel
     */
    protected void clear() throws InterruptedException
    {
        // Throw an exception if the thread has been canceled.
        this.throwIfOnUiThread();
        if (this.mutatorsThrowOnCancel && this.isCancelled())
        {
                throw new InterruptedException(
                        this.getClass().getName() + ": Operation was cancelled.");
        }

        // Clear the lists immediately. It doesn't matter that the listModel is cleared later.
        this.orderedListModel.clear();
        // Updates queued before this still apply first on the UI thread, and this clear then
        // empties listModel, so the batch ends with only items added afterwards.
        this.idToItemMapping.clear();

        // Clear the actual model on the UI thread.
        this.listModelUpdates.add(new ModelUpdate() {
            @Override
            public void doUpdate(List<Integer> listPositionsToUpdate)
            {
                // Nothing remains, so every tracked position is marked deleted.
                AsyncLoadingListAdapter.this.listModel.clear(); // this is accessed from UI thread
                // Update all indices of items in the list.
                ListIterator<Integer> iterator = listPositionsToUpdate.listIterator();
                while (iterator.hasNext())
                {
                    iterator.next();
                    iterator.set(-1);
                }
            }
        });
    }

    /**
     * Gets the count of the items in the adapter.
     *
     * @return the number of the items in the list
     */
    @Override
    public int getCount()
    {
        // The adapter methods read only listModel, which changes only on the UI thread. The count
        // therefore stays steady between notifyDataSetChanged calls.
        return this.listModel.size();
    }

    /**
     * Gets one of the items in the adapter.
     *
     * @param position the index of the item requested
     *
     * @return the {@link ListItem} that models the item at the given position
     */
    @Override
    public Object getItem(int position)
    {
        return this.listModel.get(position);
    }

    /**
     * Returns the ID of the item at the given position.
     *
     * @param position the index of the item requested
     *
     * @return the ID of the item at that position
     */
    @Override
    public long getItemId(int position)
    {
        // Throws IndexOutOfBoundsException for positions outside listModel.
        T listItem = this.listModel.get(position);
        return listItem.getItemId();
    }

    /**
     * Indicate that each item has its own id therefore there will be no instability.
     *
     * @return always returns true to indicate that each item has a stable ID
     */
    @Override
    public boolean hasStableIds()
    {
        // Relies on each item's getItemId being distinct and unchanging for as long as it is
        // listed.
        return true;
    }

    /**
     * Builds a {@link View} to hold the item at the position it's located in.
     *
     * @param position    the position in the list
     * @param convertView the view to use
     * @param parent      the layout parent
     *
     * @return the {@link View} of the element stated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        T listItemModel = this.listModel.get(position);

        // The constructor's context is used to inflate every item view.
        return listItemModel.getView(context, convertView, parent);
    }

    /**
     * Returns the view type of the item at the given position.
     *
     * @param position the position of the item to test
     *
     * @return the view type number of the item
     */
    @Override
    public int getItemViewType(int position)
    {
        T listItemModel = this.listModel.get(position);

        // ListView requires this value to be below getViewTypeCount(), which this class leaves at
        // BaseAdapter's default of 1.
        return listItemModel.getViewTypeNum();
    }

    /**
     * Always returns true.
     *
     * @return always returns {@code true}
     */
    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }

    /**
     * Tells whether the item at the given position is clickable.
     *
     * @param position the position of the list element to test.
     *
     * @return {@code true} if the item is clickable
     */
    @Override
    public boolean isEnabled(int position)
    {
        T listItemModel = this.listModel.get(position);

        // Items that are not clickable become disabled, so the list does not send them clicks.
        return listItemModel.isClickable();
    }

    /** Throws an {@link IllegalThreadException} if this is the UI thread. */
    private void throwIfOnUiThread()
    {
        // Guards the methods that mutate the ordered list or the id map, so those change only off
        // the UI thread.
        if (ThreadUtil.isOnUiThread())
        {
            throw new IllegalThreadException("Operation cannot be run on UI thread");
        }
    }

    /** Throws an {@link IllegalThreadException} if this is not the UI thread. */
    private void throwIfNotOnUiThread()
    {
        // Guards the code that touches listModel or the view, so that state changes only on the UI
        // thread.
        if (!ThreadUtil.isOnUiThread())
        {
            throw new IllegalThreadException("Operation must be run on UI thread");
        }
    }

    /**
     * A class that moves list manipulations to the UI thread. Each different type of implementation of
     * this class must know the modifications that need to be done to the {@link #listModel}.
     * <p/>
     * List positions need to be passed in so that one can keep indices of certain elements in the list
     * data consistent with their position in the UI after any arbitrary manipulation is run.
     */
    private abstract class ModelUpdate
    {
        /**
         * This should be implemented to define how the list model gets updated.
         *
         * @param listPositionsToUpdate a list of positions of indices to adjust to the data.
         */
        public abstract void doUpdate(List<Integer> listPositionsToUpdate);
    }
}
