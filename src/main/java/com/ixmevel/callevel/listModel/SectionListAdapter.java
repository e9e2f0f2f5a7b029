/*
 * Base adapter that flattens sectioned data into one list of positions, where each section
 * contributes one header row followed by its data rows. Subclasses supply the section and row
 * counts and build the views. getView maps a flat position to a section and row and picks a header
 * or row view. Position arithmetic recomputes offsets from the row counts on every call, so those
 * counts must stay consistent while the list lays out.
 */
package com.ixmevel.callevel.listModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

abstract public class SectionListAdapter extends BaseAdapter implements ListAdapter {
	/**
	 * Row index that getRowIndex returns for a section's header position.
	 */
	static final protected int SECTION_HEADER_ROW   = -1;

	protected final Context context;
	protected final LayoutInflater inflater;

	public SectionListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public synchronized int getCount() {
		int count = 0;
		int numberOfSections = getNumberOfSections();
		
		for (int i = 0; i < numberOfSections; i++) {
			// The +1 counts each section's header; sections of 2 and 3 rows give 7 positions.
			count += getNumberOfRowsInSection(i) + 1;
		}
		
		return count;
	}

	abstract public int getNumberOfSections();

	abstract public int getNumberOfRowsInSection(int sectionId);

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItemViewType(int)
	 */
	@Override
	abstract public int getItemViewType(int position);

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionIndex(position);
		int row = getRowIndex(position);
		View theView = null;

		if (row == SECTION_HEADER_ROW) {
			theView = getViewForHeaderInSection(section);
		} else {
			theView = getViewForRowInSection(row,section);
		}

		return theView;
	}

	abstract public View getViewForHeaderInSection(int sectionId);

	abstract public View getViewForRowInSection(int rowId, int sectionId);

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getViewTypeCount()
	 */
	@Override
	abstract public int getViewTypeCount();

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#isEmpty()
	 */
	@Override
	public synchronized boolean isEmpty() {
		return getCount() == 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Sums one header plus the rows of each earlier section; with sections of 2 and 3 rows,
	 * section 1's header sits at position 3.
	 */
	protected int getPositionOfSectionHeader(int targetSection){
		int position = 0;
		for (int section = 0; section < targetSection; section++){
			int rows = getNumberOfRowsInSection(section);
			position += 1 + rows;
		}
		return position;
	}

	/**
	 * Returns the first section whose last position (its header position plus its row count) is at
	 * or past the given position. With rows 2 and 3, section 0 ends at 2, so position 3 gives
	 * section 1.
	 */
	protected int getSectionIndex(int position){
		int numberOfSections = getNumberOfSections();
		
		for (int section = 0; section < numberOfSections; section++) {
			int positionOfSection = getPositionOfSectionHeader(section);
			
			if (position <= positionOfSection + getNumberOfRowsInSection(section)) {
				return section;
			}
		}
		
		// Positions past the last section fall back to the first one
		return 0;
	}

	protected int getRowIndex(int position) {
		int section = getSectionIndex(position);

		// A header position gives -1, matching SECTION_HEADER_ROW; in the example above, position
		// 4 gives 4 - 3 - 1 = row 0 of section 1.
		return position - getPositionOfSectionHeader(section) - 1;
	}
}
