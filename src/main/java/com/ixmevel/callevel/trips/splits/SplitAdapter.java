/*
 * Shows a trip's splits as rows in a RecyclerView. The constructor reads the activity's stats
 * formatter, the app locale and the unit and speed preferences once, and hands them with the split
 * list to a SplitBinder. Each row is inflated from the large-text cell layout and wrapped in a
 * SplitCell. Binding and the item count both go through the binder, so the adapter keeps no split
 * data of its own.
 */
package com.ixmevel.callevel.trips.splits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.databinding.SplitCellLargeTextBinding;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Split;

import java.util.List;
import java.util.Locale;

public class SplitAdapter extends RecyclerView.Adapter<SplitCell> {
    private final SplitBinder binder;
    /**
     * Passed to every new SplitCell, which uses it to add padding to the description and elevation
     * views.
     */
    private final boolean isSplitDistanceTab;

    public SplitAdapter(Context context, List<Split> splits, ActivityType activityType, boolean showElevation) {
        StatsFormatter statsFormatter = StatsFormatterFactory.getFormatter(activityType, context);
        Locale locale = LocaleFactory.provider(context).getAppLocale();
        // Units here come from the stats settings, while SplitsFragment takes its header units
        // from the tracking settings. The fragment also forces speed for BIKE, but displaySpeed
        // here reads only the preference.
        boolean metric = PreferencesModule.statsSettings(context).isMetric();
        boolean displaySpeed = PreferencesModule.currentTrackingSettings(context).getPrefersSpeedDisplay();

        this.isSplitDistanceTab = showElevation;

        binder = new SplitBinder(
                splits, metric, displaySpeed, showElevation, statsFormatter, locale);
    }

    @Override
    public SplitCell onCreateViewHolder(ViewGroup parent, int viewType) {
        SplitCellLargeTextBinding binding = SplitCellLargeTextBinding.inflate(LayoutInflater.from(
                parent.getContext()), parent, false);

        return new SplitCell(binding, isSplitDistanceTab);
    }

    @Override
    public void onBindViewHolder(SplitCell holder, int position) {
        // String lookups during binding use the row view's own context.
        binder.bindSplit(holder, position, holder.itemView.getContext());
    }

    @Override
    public int getItemCount() {
        return binder.getCount();
    }
}
