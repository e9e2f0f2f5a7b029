/*
 * Shows every GymEquipment value in a list and checks the one whose display text is stored under
 * the "gymEquipment" key in the default shared preferences, falling back to NONE when nothing is
 * stored. Tapping a row stores that value's display text under the same key and closes the
 * activity. The preferences and the value array are set in onCreate before the adapter is built,
 * because the adapter reads the stored choice in its constructor and the click handler indexes the
 * same array.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.ui.base.BaseListActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.ui.base.ListFragmentLifecycleCallback;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.model.GymEquipment;
import com.ixmevel.callevel.pro.R;

public class SelectGymEquipmentActivity extends BaseListActivity implements ListFragmentLifecycleCallback {
    private SharedPreferences prefs;
    private GymEquipment[] gymEquipmentValues;

    /**
     * Registers this activity as the fragment's lifecycle callback so the base list activity can
     * forward fragment events here.
     */
    @Override
    protected BaseListFragment getListFragment() {
        BaseListFragment fragment = new BaseListFragment();
        fragment.setLifeCycleCallback(this);
        return fragment;
    }

    /**
     * Nothing to do here, since the adapter is attached in onCreate.
     */
    @Override
    public void onActivityCreatedCallback(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_gym_equipment_layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The adapter and the click handler share this one array, so a row position maps directly
        // to the same constant in both.
        gymEquipmentValues = GymEquipment.values();
        // Must follow the preferences assignment above, because the adapter constructor reads
        // prefs.
        listFragment.setListAdapter(new GymEquipmentArrayAdapter(this, gymEquipmentValues));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the localized display text rather than the web API code, so readers must convert
        // it back with GymEquipment.fromUiString.
        editor.putString("gymEquipment", gymEquipmentValues[position].getUiString(this));
        // apply writes in the background, so finishing right after does not wait for the disk
        // write.
        editor.apply();
        this.finish();
    }

    private class GymEquipmentArrayAdapter extends ArrayAdapter<GymEquipment> {
        /**
         * Read once when the adapter is built; it is not refreshed later, since a click closes the
         * activity.
         */
        private GymEquipment currentInputType;

        public GymEquipmentArrayAdapter(Context context, GymEquipment[] values) {
            super(context, R.layout.select_gym_equipment_layout_item, values);
            currentInputType = GymEquipment.fromUiString(SelectGymEquipmentActivity.this,
                    prefs.getString("gymEquipment", GymEquipment.NONE.getUiString(SelectGymEquipmentActivity.this)));
        }

        @Override
        public View getView(int position, View convert, ViewGroup parent) {
            // A recycled row is reused as is; only a missing one is inflated, without being
            // attached to the parent.
            if (convert == null)
                convert = getLayoutInflater().inflate(R.layout.select_gym_equipment_layout_item, parent, false);

            SingleLineCell line = (SingleLineCell) convert.findViewById(R.id.singleLineCell);
            line.setLeftIcon(getResources().getDrawable(gymEquipmentValues[position].getIconResId()));
            line.setLeftText(gymEquipmentValues[position].getUiString(SelectGymEquipmentActivity.this));

            // The checked state is set in both branches because a recycled row may still carry the
            // previous row's check mark.
            if(gymEquipmentValues[position].equals(currentInputType)) {
                line.setChecked(Boolean.TRUE);
            } else {
                line.setChecked(Boolean.FALSE);
            }

            return convert;
        }
    }
}
