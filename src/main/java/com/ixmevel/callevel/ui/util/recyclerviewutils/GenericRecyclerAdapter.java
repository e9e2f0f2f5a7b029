/*
 * Keeps an ordered list of items behind a RecyclerView and tells the adapter about every insertion
 * and removal. Subclasses create and bind the view holders. Each item gives its own view type and
 * stable ID, and the adapter looks these up by position.
 */
package com.ixmevel.callevel.ui.util.recyclerviewutils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class GenericRecyclerAdapter extends RecyclerView.Adapter<GenericRecyclerAdapter.BaseViewHolder>
{
    private final List<BaseRecyclerItem> items = new ArrayList<>();

    public GenericRecyclerAdapter()
    {
        // Stable IDs let RecyclerView match rows across changes, so each item's getItemId must be
        // unique and must not change.
        setHasStableIds(true);
    }

    public void addItem(BaseRecyclerItem item)
    {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(Collection<? extends BaseRecyclerItem> itemsIn)
    {
        final int lastPosition = items.size();
        items.addAll(itemsIn);
        // Example: with 3 items present and 2 added, the inserted range starts at 3 with a count
        // of 2.
        notifyItemRangeInserted(lastPosition, itemsIn.size());
    }

    public void clearItems()
    {
        // The size is read before clearing, because after clear it would be zero and no removal
        // would be reported.
        notifyItemRangeRemoved(0, items.size());
        items.clear();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        return items.get(position).getItemId();
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).getItemViewType();
    }

    protected List<? extends BaseRecyclerItem> getItems()
    {
        return items;
    }

    public void removeItem(BaseRecyclerItem item)
    {
        int index = items.indexOf(item);
        if (index >= 0)
        {
            notifyItemRemoved(index);
            items.remove(index);
        }
    }

    public void setItems(final List<? extends BaseRecyclerItem> items)
    {
        // Listeners see every old item removed first, then every new one inserted.
        clearItems();
        addItems(items);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder
    {
        public BaseViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    public static abstract class BaseRecyclerItem
    {
        protected abstract int getItemViewType();

        protected abstract long getItemId();
    }

}
