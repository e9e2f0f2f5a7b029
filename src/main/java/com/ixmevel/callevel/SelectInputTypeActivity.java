/*
 * Lets the user pick an input type from a list and saves the choice as an index in the default
 * shared preferences. The list fragment is created with this activity as its lifecycle callback.
 * Once the fragment's view exists, onActivityCreatedCallback adds a footer, loads the preferences
 * and the string array, and sets the adapter. prefs and inputTypeEntries are set only from then
 * on, and both the adapter and the click handler rely on them. A tap stores the tapped row's index
 * and closes the activity.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixmevel.callevel.ui.base.BaseListActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.ui.base.ListFragmentLifecycleCallback;
import com.ixmevel.callevel.component.OneLineActionableCellWithCheckmark;
import com.ixmevel.callevel.pro.R;

public class SelectInputTypeActivity extends BaseListActivity implements ListFragmentLifecycleCallback{
    
    private SharedPreferences prefs;
    private String[] inputTypeEntries;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected BaseListFragment getListFragment() {
        BaseListFragment fragment = new BaseListFragment();
        fragment.setLifeCycleCallback(this);
        return fragment;
    }
    
    @Override
    protected int getLayout() {
        return R.layout.list_main;
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SharedPreferences.Editor edit = prefs.edit();
        // Header rows shift list positions, so their count is subtracted to get the array index;
        // with one header, tapping position 3 stores 2.
        edit.putInt("inputType_int", position - l.getHeaderViewsCount());
        edit.apply();
        finish();
    }
    
    @Override
    public void onActivityCreatedCallback(Bundle savedInstanceState) {
        // The list fragment has its view from here on.
        LayoutInflater inflater = getLayoutInflater();
        ListView listView = listFragment.getListView();
        //Add a blank view to the footer of the list.
        listView.addFooterView(inflater.inflate(R.layout.blank_footer_view, null), null, false);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        inputTypeEntries = getResources().getStringArray(R.array.values_inputType);
        
        // The adapter constructor reads prefs, so prefs must be assigned before this line runs.
        listFragment.setListAdapter(new InputTypeArrayAdapter(this, inputTypeEntries));
    }

    private class InputTypeArrayAdapter extends ArrayAdapter<String>{
        
        private String currentInputType;
        
        public InputTypeArrayAdapter(Context context, String[] objects) {
            super(context, R.layout.check_mark_cell, objects);
            // A stored index past the end of the array falls back to the first entry; for example,
            // 7 with five entries gives 0.
            int inputTypeIndex = prefs.getInt("inputType_int", 0);
            if(inputTypeIndex >= objects.length){
                inputTypeIndex = 0;
            }
            currentInputType =  objects[inputTypeIndex];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.check_mark_cell, parent, false);
            }
            
            // Recycled rows keep old state, so the text and the checked state are reset for every
            // position. The match compares entry text with currentInputType, which is fixed when
            // the adapter is built.
            OneLineActionableCellWithCheckmark cell = (OneLineActionableCellWithCheckmark) view.findViewById(R.id.row_container);
            cell.setText(inputTypeEntries[position]);
            
            //See if this cell matches the current input type. If so, set it to selected.
            if(inputTypeEntries[position].equals(currentInputType)){
                cell.setChecked(true);
            }
            else{
                cell.setChecked(false);
            }
            
            return view;
        }
    }
}
