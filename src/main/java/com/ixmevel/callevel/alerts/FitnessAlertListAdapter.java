/*
 * Adapter whose items each supply their own view, view type, id and clickability. Adding an item,
 * or removing one that was present, refreshes the list.
 */
package com.ixmevel.callevel.alerts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixmevel.callevel.listModel.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the fitness alert screen. Each row draws itself; its view type number picks the
 * recycling pool (1-3 personal record header/row/footer, 7 reward, and the cells below).
 */
public class FitnessAlertListAdapter extends BaseAdapter {
    public static final int UPDATED_CHALLENGE_CELL = 4;
    public static final int NO_CURRENT_GOAL_CELL = 5;
    public static final int RUNRANK_UPSELL_CELL = 6;
    /**
     * Every view type number must be below this count, so 8 allows types 0 through 7. A cell type
     * of 8 or higher needs this count raised.
     */
    private static final int VIEW_TYPE_COUNT = 8;

    private final Context context;
    private final List<ListItem> items = new ArrayList<>();

    public FitnessAlertListAdapter(final Context context) {
        this.context = context;
    }

    public void addItem(final ListItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(final ListItem item) {
        // Removes the first item equal to the argument, and notifies the list only when one was
        // found.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return items.get(position).getItemId();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).getViewTypeNum();
    }

    @Override
    public boolean isEnabled(final int position) {
        // Items that report themselves as not clickable receive no clicks and show no press
        // highlight.
        return items.get(position).isClickable();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return items.get(position).getView(context, convertView, parent);
    }
}
