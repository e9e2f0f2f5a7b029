/*
 * Backs a settings list made of connection rows, a devices row and section headers, built on
 * GenericRecyclerAdapter. Each item class reports a view type and a stable id. onCreateViewHolder
 * picks a layout and holder class by that view type, and onBindViewHolder casts the item at the
 * position to the class that matches. When bound, a connection row asks its ConnectionCallbacks
 * whether its type is connected, and it forwards taps to the same callbacks. The devices row only
 * forwards taps. notifyItemChanged(ConnectionsType) lets the hosting screen rebind the rows for
 * one type after that type's connection state changes.
 */
package com.ixmevel.callevel.settings;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.model.ConnectionsType;
import com.ixmevel.callevel.pro.databinding.ViewManageAppsListItemLayoutBinding;
import com.ixmevel.callevel.pro.databinding.ViewManageAppsListSectionLayoutBinding;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.util.recyclerviewutils.GenericRecyclerAdapter;

public class ManageConnectionsAdapter extends GenericRecyclerAdapter {
    /**
     * View types are resource ids, so they are unique ints. Items return them from
     * getItemViewType, and both switch statements below dispatch on them.
     */
    private static final int VIEW_TYPE_CONNECTION_CELL = R.id.view_type_connection_cell; // unique id
    private static final int VIEW_TYPE_SECTION = R.id.view_type_section; // unique id
    private static final int VIEW_TYPE_DEVICES_CELL = R.id.view_type_devices_cell; // unique id

    /**
     * Scans every item and rebinds each ConnectionRecyclerItem whose type matches, so that
     * onBindViewHolder asks the listener's isConnected again and the subtitle updates. Section and
     * devices items are skipped. If no row matches, nothing is notified. If two rows share the
     * type, both are notified.
     */
    public void notifyItemChanged(ConnectionsType type) {
        ConnectionRecyclerItem connectionRecyclerItem;
        for (int i = 0; i < getItemCount(); i++) {
            BaseRecyclerItem baseRecyclerItem = getItems().get(i);

            if(baseRecyclerItem instanceof ConnectionRecyclerItem) {
                connectionRecyclerItem = (ConnectionRecyclerItem) baseRecyclerItem;
                if (connectionRecyclerItem.type == type) {
                    this.notifyItemChanged(i);
                }

            }
        }
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder was created for the view type of the item at this position, so the casts
        // below hold as long as that item still reports the same type.
        final int viewType = holder.getItemViewType();

        switch (viewType) {
            case VIEW_TYPE_CONNECTION_CELL:
                ((ConnectionViewHolder) holder).bindData((ConnectionRecyclerItem) getItems().get(position));
                break;
            case VIEW_TYPE_SECTION:
                ((SectionViewHolder) holder).bindSection((SectionRecyclerItem) getItems().get(position));
                break;
            case VIEW_TYPE_DEVICES_CELL:
                ((DevicesViewHolder) holder).bindData((DevicesRecyclerItem) getItems().get(position));
                break;
            // Any other view type belongs to an item class this adapter does not handle, so it
            // throws rather than leave the row unbound.
            default:
                throw new IllegalArgumentException("Invalid viewType " + viewType + "!");
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_CONNECTION_CELL:
                // Connection rows and devices rows inflate the same item layout. Only the holder
                // class differs, and each holder wraps the binding's root view.
                ViewManageAppsListItemLayoutBinding connectionBinding = ViewManageAppsListItemLayoutBinding.inflate(inflater, parent, false);
                return new ConnectionViewHolder(connectionBinding.getRoot());
            case VIEW_TYPE_DEVICES_CELL:
                ViewManageAppsListItemLayoutBinding deviceBinding = ViewManageAppsListItemLayoutBinding.inflate(inflater, parent, false);
                return new DevicesViewHolder(deviceBinding.getRoot());
            case VIEW_TYPE_SECTION:
                ViewManageAppsListSectionLayoutBinding headerBinding = ViewManageAppsListSectionLayoutBinding.inflate(inflater, parent, false);
                return new SectionViewHolder(headerBinding.getRoot());
            default:
                throw new IllegalArgumentException("Invalid viewType " + viewType + "!");
        }
    }

    public static class ConnectionRecyclerItem extends BaseRecyclerItem {
        private final ConnectionsType type;
        private final ConnectionCallbacks listener;

        public ConnectionRecyclerItem(ConnectionsType type, ConnectionCallbacks l) {
            this.type = type;
            listener = l;
        }

        /**
         * The id is derived from the type, so a row for a given type keeps the same id each time
         * the list is rebuilt.
         */
        @Override
        protected long getItemId() {
            // use the ConnectionsType name resource as a unique identifier for each of these cells
            return type.getNameResource();
        }

        @Override
        protected int getItemViewType() {
            return VIEW_TYPE_CONNECTION_CELL;
        }
    }

    public static class SectionRecyclerItem extends BaseRecyclerItem {
        private final int textId;
        private final long itemId;

        /**
         * textId is a string resource holding the header text. itemId comes from the caller
         * because a header has no type to derive an id from, so keeping it apart from the other
         * rows' ids is up to the caller.
         */
        public SectionRecyclerItem(@StringRes int textId, long itemId) {
            this.textId = textId;
            this.itemId = itemId;
        }

        @Override
        protected long getItemId() {
            return itemId;
        }

        @Override
        protected int getItemViewType() {
            return VIEW_TYPE_SECTION;
        }
    }

    /**
     * Holder for one connection row. Holders are recycled, so bindData overwrites listener and
     * type on every bind, and onClick reads them back.
     */
    private class ConnectionViewHolder extends BaseViewHolder implements View.OnClickListener {
        private final ActionCell view;
        private ConnectionCallbacks listener;
        private ConnectionsType type;

        ConnectionViewHolder(ActionCell view) {
            super(view);
            this.view = view;
            // The click listener is attached only once, here. What a click acts on comes from the
            // fields that bindData fills in.
            this.view.setOnClickListener(this);
        }

        void bindData(ConnectionRecyclerItem data) {
            Resources res = view.getResources();
            view.setTitle(res.getString(data.type.getNameResource()));
            view.setStartIcon(ContextCompat.getDrawable(view.getContext(), data.type.getConnectionImage()));
            listener = data.listener;
            type = data.type;
            // With no listener the row shows as not connected. For example, a null listener gives
            // the settings_notConnected subtitle without calling isConnected.
            boolean connected = listener != null && listener.isConnected(type);
            String connectedMsgId = connected ? res.getString(R.string.settings_connected) :
                    res.getString(R.string.settings_notConnected);
            view.setSubtitle(connectedMsgId);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps made before the holder has been bound, when both fields are still null.
            if (listener != null && type != null) {
                listener.onConnectionClicked(type);
            }
        }
    }

    private class SectionViewHolder extends BaseViewHolder {
        private final HeaderCell view;

        SectionViewHolder(HeaderCell view) {
            super(view);
            this.view = view;
        }

        /**
         * Only the header text is set; the item's id plays no part in the view.
         */
        void bindSection(SectionRecyclerItem data) {
            Resources res = view.getResources();
            view.setTitleStart(res.getString(data.textId));
        }
    }

    /**
     * The single devices entry. Its id is the name resource of ConnectionsType.DEVICES, the same
     * scheme the connection rows use.
     */
    public static class DevicesRecyclerItem extends BaseRecyclerItem {
        private final DeviceCellCallbacks listener;

        public DevicesRecyclerItem(DeviceCellCallbacks l) {
            listener = l;
        }

        @Override
        protected long getItemId() {
            return ConnectionsType.DEVICES.getNameResource();
        }

        @Override
        protected int getItemViewType() {
            return VIEW_TYPE_DEVICES_CELL;
        }
    }

    private class DevicesViewHolder extends BaseViewHolder implements View.OnClickListener {
        private DeviceCellCallbacks listener;

        /**
         * Title, subtitle and icon never vary per item, so they are set once when the holder is
         * created, and binding only swaps the listener.
         */
        public DevicesViewHolder(ActionCell view) {
            super(view);
            Resources res = view.getResources();
            view.setTitle(res.getString(R.string.manage_devices_hardware));
            view.setSubtitle(res.getString(R.string.manage_connect_devices));
            view.setStartIcon(ContextCompat.getDrawable(view.getContext(), ConnectionsType.DEVICES.getConnectionImage()));
            view.setOnClickListener(this);
        }

        public void bindData(DevicesRecyclerItem data) {
            listener = data.listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDeviceCellClicked();
            }
        }
    }


    /**
     * Implemented by the screen that hosts the list. isConnected is queried on each bind of a
     * connection row, and onConnectionClicked is called on each tap.
     */
    public interface ConnectionCallbacks {
        boolean isConnected(@NonNull ConnectionsType type);

        void onConnectionClicked(@NonNull ConnectionsType type);
    }

    /**
     * Receives taps on the devices row. No other method is involved.
     */
    public interface DeviceCellCallbacks {
        void onDeviceCellClicked();
    }
}
