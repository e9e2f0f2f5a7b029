package com.ixmevel.callevel.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.ixmevel.callevel.weight.EnterWeightActivity;

/**
 * Custom preference to augment the default preference screen
 */
public class ActivityPreference extends Preference implements Preference.OnPreferenceClickListener
{
    /**
     * default constructor
     * @param context context
     */
    public ActivityPreference(Context context)
    {
        // Every constructor registers the preference as its own click listener, so a click needs
        // no wiring in XML.
        super(context);
        setOnPreferenceClickListener(this);
    }

    /**
     * Overridden default constructor
     * @param context context
     * @param attrs attrs
     */
    public ActivityPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnPreferenceClickListener(this);
    }

    /**
     * Overridden default constructor
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public ActivityPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOnPreferenceClickListener(this);
    }


    /**
     * Always opens the weight entry screen, whatever key this preference has.
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        //user clicked the change weight preference
        Intent myIntent = new Intent(getContext(), EnterWeightActivity.class);
        getContext().startActivity(myIntent);

        // Returning true marks the click as handled.
        return true;
    }
}
