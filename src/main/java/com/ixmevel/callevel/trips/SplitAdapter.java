/*
 * Shows a list of splits in a RecyclerView, with one large-text cell per split. The constructor
 * gathers the metric-units preference, a stats formatter chosen for the activity type and the app
 * locale. It hands these, with the splits, to a SplitBinder. Item count and row binding both go to
 * that binder, so the rows shown follow its trimmed list rather than the list passed in.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.databinding.SplitCellLargeTextBinding;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Split;

import java.util.List;
import java.util.Locale;

public class SplitAdapter extends RecyclerView.Adapter<SplitCell> {

    private final SplitBinder binder;

    public SplitAdapter(final Context context, final List<Split> splits, final ActivityType type, final boolean showElevation) {
        // The unit preference is read once here, so a later change only takes effect in a new
        // adapter.
        final boolean useMetric = RKPreferenceManager.getInstance(context).getMetricUnits();
        final StatsFormatter statsFormatter = StatsFormatterFactory.getFormatter(type, context);
        Locale locale = LocaleFactory.provider(context).getAppLocale();
        binder = new SplitBinder(splits, useMetric, showElevation, statsFormatter, locale);
    }

    @NonNull
    @Override
    public SplitCell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SplitCellLargeTextBinding binding = SplitCellLargeTextBinding.inflate(inflater, parent, false);
        return new SplitCell(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SplitCell holder, int position) {
        // The cell's own context is passed so that strings resolve against the view's resources.
        binder.bindSplit(holder, position, holder.itemView.getContext());
    }

    @Override
    public int getItemCount() {
        return binder.getCount();
    }
}
