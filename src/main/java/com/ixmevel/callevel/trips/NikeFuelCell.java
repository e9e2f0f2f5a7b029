/*
 * A linear cell with a black background that inflates a summary layout into itself. It shows a
 * fuel amount as a whole number beside an icon text view drawn in a typeface loaded from the app's
 * assets.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;

import java.text.DecimalFormat;

public class NikeFuelCell extends LinearLayout
{
    private final TextView fuelValueText;
    private final TextView nikeFuelIcon;

    public NikeFuelCell(Context context) {
        super(context);
        setBackgroundResource(R.drawable.stats_cell_background_black);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_nikefuel_summary_cell, this);

        fuelValueText = (TextView) findViewById(R.id.nikefuel_fuel_text);
        nikeFuelIcon = (TextView) findViewById(R.id.nikefuel_icon);

        Typeface nikeFuelIconTypeface = Typeface.createFromAsset(context.getAssets(), "font/NikePlusLogos.otf");

        nikeFuelIcon.setTypeface(nikeFuelIconTypeface);
    }

    /**
     * DecimalFormat("0") keeps no fraction digits and rounds half-even, so 12.5 shows as "12" and
     * 13.5 as "14".
     */
    public void setFuelValue(double fuelValue) {
        DecimalFormat formatter = new DecimalFormat("0");
        String fuelValueString = formatter.format(fuelValue);

        fuelValueText.setText(fuelValueString);
    }
}
