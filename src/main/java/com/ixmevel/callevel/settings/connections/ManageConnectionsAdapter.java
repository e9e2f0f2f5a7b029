/*
 * Drives a settings list of connection rows, a devices row and section headers on top of
 * GenericRecyclerAdapter. Each item class reports a view type, taken from a UI resource ID, and an
 * item ID; onCreateViewHolder inflates a cell per type and onBindViewHolder casts the holder and
 * the item at that position to the matching pair. Holders keep the listener and type from their
 * latest bind, so a click is routed to whichever item was bound last. Callers refresh connection
 * rows by type through notifyItemChanged(ConnectionsType).
 */
package com.ixmevel.callevel.settings.connections;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
     * The view types are resource IDs, which keeps them distinct from each other; the item classes
     * return these same constants, so both switch statements below see only these three values for
     * items built here.
     */
    private static final int VIEW_TYPE_CONNECTION_CELL = R.id.view_type_connection_cell;
    private static final int VIEW_TYPE_DEVICES_CELL = R.id.view_type_devices_cell;
    private static final int VIEW_TYPE_SECTION = R.id.view_type_section;

    /**
     * Scans every position and notifies each connection row whose type matches with ==; several
     * matching rows each get their own notification, and section or devices rows are skipped by
     * the instanceof test.
     */
    public void notifyItemChanged(ConnectionsType connectionsType) {
        for (int i = 0; i < getItemCount(); i++) {
            BaseRecyclerItem recyclerItem = (BaseRecyclerItem) getItems().get(i);
            if (recyclerItem instanceof ConnectionRecyclerItem &&
                ((ConnectionRecyclerItem) recyclerItem).type == connectionsType) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The branch follows the holder's view type, and the item at position is cast to the class
        // that reports that type; a mismatched pairing ends in ClassCastException.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case VIEW_TYPE_CONNECTION_CELL:
                ConnectionViewHolder connectionViewHolder = (ConnectionViewHolder) holder;
                ConnectionRecyclerItem item = (ConnectionRecyclerItem) getItems().get(position);
                connectionViewHolder.bindData(item);
                break;
            case VIEW_TYPE_DEVICES_CELL:
                DevicesViewHolder devicesViewHolder = (DevicesViewHolder) holder;
                DevicesRecyclerItem devicesRecyclerItem = (DevicesRecyclerItem) getItems().get(position);
                devicesViewHolder.bindData(devicesRecyclerItem);
                break;
            case VIEW_TYPE_SECTION:
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                SectionRecyclerItem recyclerItem = (SectionRecyclerItem) getItems().get(position);
                sectionViewHolder.bindSection(recyclerItem);
                break;
            default:
                throw new IllegalArgumentException("Invalid viewType " + viewType + "!");
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_CONNECTION_CELL:
                // Connection and devices rows share one item layout whose root is an ActionCell;
                // only the holder class differs. Inflation does not attach, because the
                // RecyclerView adds the view itself.
                ViewManageAppsListItemLayoutBinding connectionBinding = ViewManageAppsListItemLayoutBinding.inflate(inflater, parent, false);
                return new ConnectionViewHolder(connectionBinding.getRoot());
            case VIEW_TYPE_DEVICES_CELL:
                ViewManageAppsListItemLayoutBinding devicesBinding = ViewManageAppsListItemLayoutBinding.inflate(inflater, parent, false);
                return new DevicesViewHolder(devicesBinding.getRoot());
            case VIEW_TYPE_SECTION:
                ViewManageAppsListSectionLayoutBinding binding = ViewManageAppsListSectionLayoutBinding.inflate(inflater, parent, false);
                return new SectionViewHolder(binding.getRoot());
            default:
                throw new IllegalArgumentException("Invalid viewType " + viewType + "!");
        }
    }

    /**
     * isConnected is asked on every bind to choose the subtitle, and onConnectionClicked receives
     * the type of the tapped row.
     */
    public interface ConnectionCallbacks {
        boolean isConnected(ConnectionsType type);

        void onConnectionClicked(ConnectionsType type);
    }

    public interface DeviceCellCallbacks {
        void onDeviceCellClicked();
    }

    public static class ConnectionRecyclerItem extends BaseRecyclerItem {
        private final ConnectionsType type;

        private final ConnectionCallbacks listener;

        public ConnectionRecyclerItem(ConnectionsType type, ConnectionCallbacks listener) {
            this.type = type;
            this.listener = listener;
        }

        /**
         * The name string resource doubles as the item ID, so two items with the same type report
         * the same ID.
         */
        @Override
        protected long getItemId() {
            return type.getNameResource();
        }

        @Override
        protected int getItemViewType() {
            return VIEW_TYPE_CONNECTION_CELL;
        }
    }

    private class ConnectionViewHolder extends BaseViewHolder implements View.OnClickListener {

        private final ActionCell view;
        /**
         * Not final because holders are reused for different items; bindData overwrites both, and
         * onClick reads whatever was bound last.
         */
        private ConnectionCallbacks listener;
        private ConnectionsType type;

        ConnectionViewHolder(ActionCell view) {
            super(view);
            this.view = view;
            view.setOnClickListener(this);
        }

        void bindData(ConnectionRecyclerItem connection) {
            Resources resources = view.getResources();
            view.setTitle(resources.getString(connection.type.getNameResource()));
            view.setStartIcon(ContextCompat.getDrawable(view.getContext(), connection.type.getConnectionImage()));
            listener = connection.listener;
            type = connection.type;
            // A null listener shows the row as not connected instead of failing.
            boolean isConnected = (listener != null)
                && listener.isConnected(type);
            String disconnectedString = resources.getString(R.string.settings_notConnected);
            String subtitle = isConnected ? resources.getString(R.string.settings_connected) : disconnectedString;
            view.setSubtitle(subtitle);
        }

        @Override
        public void onClick(View v) {
            // Before any bind both fields are null, so a click then does nothing.
            if (listener != null && type != null) {
                listener.onConnectionClicked(type);
            }
        }
    }

    public static class SectionRecyclerItem extends BaseRecyclerItem {
        private final int textId;
        /**
         * Supplied by the caller rather than derived from textId, so keeping it apart from other
         * rows' IDs is up to the caller.
         */
        private final long itemId;

        public SectionRecyclerItem(int textId, long itemId) {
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

    private class SectionViewHolder extends BaseViewHolder {

        private final HeaderCell view;

        SectionViewHolder(HeaderCell view) {
            super(view);
            this.view = view;
        }

        void bindSection(SectionRecyclerItem section) {
            // textId is a string resource ID, resolved against the view's resources on each bind.
            view.setTitleStart(view.getResources().getString(section.textId));
        }
    }

    public static class DevicesRecyclerItem extends BaseRecyclerItem {

        private final DeviceCellCallbacks listener;

        public DevicesRecyclerItem(DeviceCellCallbacks listener) {
            this.listener = listener;
        }

        @Override
        protected long getItemId() {
            // Every devices item reports this same ID, the DEVICES name resource.
            return ConnectionsType.DEVICES.getNameResource();
        }

        @Override
        protected int getItemViewType() {
            return VIEW_TYPE_DEVICES_CELL;
        }
    }

    private class DevicesViewHolder extends BaseViewHolder implements View.OnClickListener {

        private DeviceCellCallbacks listener;

        public DevicesViewHolder(ActionCell view) {
            super(view);

            // Title, subtitle and icon do not depend on the item, so they are set once when the
            // holder is created; bindData only swaps the listener.
            Resources resources = view.getResources();
            view.setTitle(resources.getString(R.string.manage_devices_hardware));
            view.setSubtitle(resources.getString(R.string.manage_connect_devices));
            view.setStartIcon(ContextCompat.getDrawable(view.getContext(), ConnectionsType.DEVICES.getConnectionImage()));
            view.setOnClickListener(this);
        }

        public void bindData(DevicesRecyclerItem item) {
            listener = item.listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDeviceCellClicked();
            }
        }
    }

}
