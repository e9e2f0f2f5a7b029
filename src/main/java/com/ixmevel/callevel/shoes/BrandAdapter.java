/*
 * Feeds a drop-down list whose position 0 is a placeholder. addAllWithDummy prepends a null item.
 * getDropDownView returns a zero-size view for that item and SingleLineCell rows for the rest.
 * getView always returns one shared invisible view, so the closed control shows nothing of its
 * own.
 */
package com.ixmevel.callevel.shoes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.pro.R;
import com.google.common.collect.Lists;

import java.util.List;

public class BrandAdapter<T> extends ArrayAdapter<T> {

    private View dummyDropDownView;
    private View dummyView;

    public BrandAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);

        dummyView = LayoutInflater.from(this.getContext()).inflate(R.layout.server_name_row, null, false);
        // Zero-by-zero layout params make the placeholder row take no space in the open drop-down.
        dummyDropDownView = new View(context);
        dummyDropDownView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
    }

    public void addAllWithDummy(List<T> items) {
        List<T> copy = Lists.newArrayList(items);
        // Adding to a copy leaves the caller's list unchanged; the null at index 0 lines up with
        // the placeholder view returned for position 0.
        copy.add(0, null);
        super.addAll(copy);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return dummyDropDownView;
        }

        SingleLineCell v;
        // The zero-size placeholder can come back as convertView and is not a SingleLineCell, so
        // it must be replaced rather than cast and reused.
        if (convertView == null || convertView == dummyDropDownView) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = (SingleLineCell) vi.inflate(R.layout.server_name_row, parent, false);
        } else {
            v = (SingleLineCell) convertView;
        }

        T item = getItem(position);
        CharSequence itemStr = item == null ? "null" : item instanceof CharSequence ? (CharSequence) item : item.toString();

        v.setLeftText(itemStr);
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        dummyView.setVisibility(View.INVISIBLE);
        return dummyView;
    }

}
