/*
 * Shows a ranked list of trips that come from a parent implementing CallbackListener, and keeps
 * each row's highlight, checkbox and rank label in step with the parent's state. onAttach finds
 * that parent, and onActivityCreated builds the adapter over the parent's trip list and scrolls to
 * the index given to newInstance. The adapter asks the parent for the selected index, this trip's
 * index and the comparing flag every time it binds a row. Row taps and pace-chart selections both
 * write the new index back to the parent, then call notifyDataSetChanged so every row redraws. The
 * parent owns all selection state.
 */
package com.ixmevel.callevel.runrank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.CompareTripListBinding;
import com.ixmevel.callevel.pro.databinding.CompareTripListItemBinding;
import com.ixmevel.callevel.trips.data.PrimaryDisplay;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CompareTripListFragment extends BaseListFragment implements RunRankPaceRankGraphFragment.OnPaceChartValueSelectedCallback {
	public static final String TAG = "CompareTripListFragment";
	/**
	 * Argument key written by newInstance and read back in onActivityCreated.
	 */
	public static final String STARTING_INDEX = "StartingIndex";
	/**
	 * Set in onAttach, which throws if no parent is found; the adapter and the click handlers
	 * dereference it without a null check.
	 */
	private CallbackListener callbackListener;
	public CompareTripListAdapter adapter;

	/**
	 * Every index passed through these methods is a position in the list returned by
	 * getSimilarTrips, which is also the adapter's backing list.
	 */
	public interface CallbackListener {
		List<Trip> getSimilarTrips();
		int getThisTripIndex();
		int getSelectedIndex();
		void setSelectedIndex(int position);
		void onSimilarTripSelected(int position);
		boolean comparing();
		boolean pointsSyncing();
	}

	private void logViewEvent() {
		EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.RunrankScreenViewed();

		EventLoggerFactory
				.getEventLogger()
				.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
	}

	/**
	 * The starting index goes into the arguments Bundle so the fragment can read it in
	 * onActivityCreated, including after the framework recreates it.
	 */
	public static CompareTripListFragment newInstance(final int startingIndex) {
		CompareTripListFragment fragment = new CompareTripListFragment();
		Bundle args = new Bundle();
		args.putInt(STARTING_INDEX, startingIndex);
		fragment.setArguments(args);
		return fragment;
	}

	private class CompareTripListAdapter extends ArrayAdapter<Trip> {

		public CompareTripListAdapter(final Context context, final List<Trip> elements) {
			super(context, R.layout.compare_trip_list_item, elements);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			ViewHolder viewHolder;
			Trip trip = this.getItem(position);
			View elementView;

			// New row: the binding is inflated and set up once, then kept in the tag. The checkbox
			// is made non-clickable and non-focusable so taps reach onListItemClick instead of the
			// checkbox.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				CompareTripListItemBinding binding = CompareTripListItemBinding.inflate(getLayoutInflater(), parent, false);
				elementView = binding.getRoot();
				viewHolder.binding = binding;
				viewHolder.binding.compareTripItem.getCheckBox().setClickable(false);
				viewHolder.binding.compareTripItem.getCheckBox().setFocusable(false);

				elementView.setTag(viewHolder);

				viewHolder.binding.compareTripItem.setFirstLineTextAppearance(R.style.TripSummary_RunRank_RankCell_Title);
				viewHolder.binding.compareTripItem.setSecondLineTextAppearance(R.style.TripSummary_RunRank_RankCell_Subtitle);
				viewHolder.binding.compareTripItem.getLeftTextView().setTextAppearance(R.style.TripSummary_RunRank_RankCell_RankText);

				// The casts below require the icon and the left text view to sit inside
				// LinearLayouts, otherwise they throw ClassCastException.
				int twoLineCaptionTextWidth  = getResources().getDimensionPixelSize(com.ixmevel.callevel.ui.R.dimen.two_line_cell_caption_text_width);
				int actionableCellIconWidth = getResources().getDimensionPixelSize(com.ixmevel.callevel.ui.R.dimen.actionable_cell_icon_width);

				View icon = viewHolder.binding.compareTripItem.getLeftIcon();
				ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
				((LinearLayout.LayoutParams) layoutParams).width = actionableCellIconWidth;
				icon.setLayoutParams(layoutParams);

				LinearLayout leftTextContainer = (LinearLayout) viewHolder.binding.compareTripItem.getLeftTextView().getParent();
				leftTextContainer.setMinimumWidth(twoLineCaptionTextWidth);

				View leftTextView = viewHolder.binding.compareTripItem.getLeftTextView();
				ViewGroup.LayoutParams leftTextViewLP = leftTextView.getLayoutParams();
				((LinearLayout.LayoutParams) leftTextViewLP).width = twoLineCaptionTextWidth;
				leftTextView.setLayoutParams(leftTextViewLP);
			} else {
				// Recycled row: it still shows the previous position's state, so everything below
				// must set or reset each per-position property.
				viewHolder = (ViewHolder) convertView.getTag();
				elementView = convertView;
			}

			// The selected row gets a checked box and the normal background in compare mode, and
			// the ctaBackground highlight otherwise. Other rows are unchecked only in compare
			// mode, but their background is always reset.
			if (position == callbackListener.getSelectedIndex()) {
				if (callbackListener.comparing()) {
					viewHolder.binding.compareTripItem.getCheckBox().setChecked(true);
					viewHolder.binding.compareTripItemBackground.setBackgroundColor(ContextCompat.getColor(getContext(), com.ixmevel.callevel.api.R.color.background));
				} else {
					viewHolder.binding.compareTripItemBackground.setBackgroundColor(ContextCompat.getColor(getContext(), com.ixmevel.callevel.api.R.color.ctaBackground));
				}
			} else {
				if (callbackListener.comparing()) {
					viewHolder.binding.compareTripItem.getCheckBox().setChecked(false);
				}
				viewHolder.binding.compareTripItemBackground.setBackgroundColor(ContextCompat.getColor(getContext(), com.ixmevel.callevel.api.R.color.background));
			}

			// The first rank shows a medal icon instead of a number. Other rows show a one-based
			// rank, so position 2 shows "#3".
			if(position == 0) {
				viewHolder.binding.compareTripItem.getLeftIcon().setVisibility(View.VISIBLE);
				viewHolder.binding.compareTripItem.getLeftIcon().setImageResource(com.ixmevel.callevel.ui.R.drawable.ic_medal);
				viewHolder.binding.compareTripItem.getLeftTextView().setVisibility(View.GONE);
			} else {
				viewHolder.binding.compareTripItem.getLeftIcon().setVisibility(View.GONE);
				viewHolder.binding.compareTripItem.getLeftTextView().setText("#" + (position + 1));
				viewHolder.binding.compareTripItem.getLeftTextView().setTextColor(ContextCompat.getColor(getContext(), com.ixmevel.callevel.api.R.color.accent));
				viewHolder.binding.compareTripItem.getLeftTextView().setVisibility(View.VISIBLE);
			}

			StatsBuilder statsBuilder = TripStatsBuilder.INSTANCE;
			// The first line is the trip's pace, formatted in the app locale.
			StatsForDisplay statsFormatter = StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, requireContext()).getFormattedStats(statsBuilder.build(trip));
			final Locale appLocale = LocaleFactory.provider(requireContext()).getAppLocale();
			viewHolder.binding.compareTripItem.getFirstLineTextView().setText(statsFormatter.getPrimaryDisplay().formattedValueAndUnits(requireContext(), appLocale));

			// getStartDate is treated as epoch milliseconds. The pattern has no explicit locale,
			// so SimpleDateFormat uses the device default.
			Date convertedDate = new Date(trip.getStartDate());
			String date = new SimpleDateFormat("M/d/yy").format(convertedDate);
			String distance = statsFormatter.getDistance().formattedValueAndUnits(requireContext(), appLocale);

			viewHolder.binding.compareTripItem.getSecondLineTextView().setText(" " + date + "  |  " + distance);

			// Runs after the selection logic above, so in compare mode this trip's row always ends
			// up highlighted and checked, whichever row is selected.
			if (callbackListener.getThisTripIndex() == position) {
				viewHolder.binding.compareTripItem.getLeftTextView().setTextColor(ContextCompat.getColor(getContext(), com.ixmevel.callevel.api.R.color.accent));

				if (callbackListener.comparing()) {
					viewHolder.binding.compareTripItemBackground.setBackgroundColor(ContextCompat.getColor(getContext(), com.ixmevel.callevel.api.R.color.ctaBackground));
					viewHolder.binding.compareTripItem.getCheckBox().setChecked(true);
				}
			}
			// Checkboxes appear only in compare mode.
			if (callbackListener.comparing()) {
				viewHolder.binding.compareTripItem.getCheckBox().setVisibility(View.VISIBLE);
			} else {
				viewHolder.binding.compareTripItem.getCheckBox().setVisibility(View.GONE);
			}

			return elementView;
		}
	}

	private static class ViewHolder {
		CompareTripListItemBinding binding;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		// Relies on callbackListener already being set by onAttach. getArguments() is null unless
		// the fragment was built through newInstance.
		super.onActivityCreated(savedInstanceState);
		List<Trip> similarTrips = callbackListener.getSimilarTrips();
		this.adapter = new CompareTripListAdapter(getActivity(), similarTrips);
		setListAdapter(this.adapter);
		setSelection(getArguments().getInt(STARTING_INDEX));

		logViewEvent();

	}

	@Override
	public void onAttach(@NonNull final Context context) {
		super.onAttach(context);
		// A missing parent is turned into InvalidFragmentParentException here, so later code never
		// sees a null listener.
		this.callbackListener = FragmentUtils.getParent(this, CallbackListener.class);
		if (this.callbackListener == null) {
			throw new InvalidFragmentParentException(CompareTripListFragment.class, CallbackListener.class);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CompareTripListBinding binding = CompareTripListBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the adapter with the view; onActivityCreated builds a fresh one.
		this.setListAdapter(null);
	}

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
		if (this.callbackListener.pointsSyncing())
			return; //Don't allow clicks when points are syncing


		// In compare mode this trip's own row cannot be picked, because it is the trip being
		// compared against.
		if (this.callbackListener.comparing() && (position == this.callbackListener.getThisTripIndex())) {
			return; //if we are currently comparing, don't allow us to choose the trip we are comparing
		}

		// Tapping the already selected row does nothing.
		if (position != this.callbackListener.getSelectedIndex()) {
			super.onListItemClick(l, v, position, id);

			this.callbackListener.setSelectedIndex(position);
			// Redraws the highlight before the parent is told about the new selection.
			this.adapter.notifyDataSetChanged();
			this.callbackListener.onSimilarTripSelected(position);
		}

	}

	/**
	 * Linear search by UUID; the first matching trip is selected and scrolled to, and if none
	 * matches nothing changes. Unlike a tap, this skips the syncing and comparing checks and does
	 * not call onSimilarTripSelected.
	 */
	@Override
	public void onPaceChartValueSelected(UUID tripUuid) {
		List<Trip> tripList = this.callbackListener.getSimilarTrips();
		for (int i = 0; i < tripList.size(); i++) {
			if (tripList.get(i).getUuid().equals(tripUuid)) {
				this.callbackListener.setSelectedIndex(i);
				this.adapter.notifyDataSetChanged();
				getListView().smoothScrollToPosition(i);
				break;
			}
		}

	}

	/**
	 * Redraws all rows, then jumps to this trip's index rather than to the selected index.
	 */
	public void reloadList() {
		this.adapter.notifyDataSetChanged();
		setSelection(this.callbackListener.getThisTripIndex());
	}
}
