/*
 * Abstract base fragment for a profile cell that shows activities. It inflates the cell layout,
 * keeps the mega cell in a protected field for subclasses, and makes the whole root view clickable
 * with the fragment as its listener. On every resume it calls populateProperties so the subclass
 * can refresh the shown text. Subclasses supply onClick and populateProperties.
 */
package com.ixmevel.callevel.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.component.MegaCellWithIconTextSubtextAndHeaders;

public    abstract class ActivitiesCellFragment extends BaseFragment implements View.OnClickListener {


    protected MegaCellWithIconTextSubtextAndHeaders activitiesDisplayCell;




    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        //inflate the layout
        View view = inflater.inflate(R.layout.fragment_profile_cell_activities, container, false);

        // The cast needs the layout's activities_megaCell view to be this component type,
        // otherwise it throws ClassCastException.
        activitiesDisplayCell	= (MegaCellWithIconTextSubtextAndHeaders) view.findViewById(R.id.activities_megaCell);

        //Register the onClickListener
        view.setOnClickListener(this);



        return view;

    }

    @Override
    public void onResume() {

        super.onResume();

        populateProperties();
    }

    /**
     * Fill the view components on the screen with data from the DB and such.
     */
    protected  abstract void populateProperties();




}
