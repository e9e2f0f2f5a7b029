package com.ixmevel.callevel.listModel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list row that supplies its own id, view type, view and click handling.
 */
public interface ListItem {
    long getItemId();

	int getViewTypeNum();

	View getView(Context context, View convertView, ViewGroup parent);
	
	/** Returns whether the list item should respond to click events */
	boolean isClickable();
	
	void handleClick(Context context, ListView list, View view, int position, long id);
}
