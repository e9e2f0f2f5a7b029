/*
 * Compound cell view that shows two lines of text plus a GPS status icon and caption. The
 * constructor reads the two line texts from XML attributes, inflates its layout into itself and
 * keeps the four child views. The setters then update those views, and hideGPS shows or hides the
 * icon and caption together.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class GPSActionableCell extends RelativeLayout
{
    private TextView firstLineTextView;
    private TextView secondLineTextView;
    private TextView gpsTextView;
    private ImageView gpsImage;

    public GPSActionableCell(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        //Get all the custom attributes defined in attrs.xml

        String firstLineText = null;
        String secondLineText = null;
        // Reuses the TwoLineActionableCell styleable, so indexes 0 and 1 are its first two
        // declared attributes, read as the first and second line text. An attribute missing from
        // the XML gives null.
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TwoLineActionableCell, 0, 0);
        try {
            // Retrieve the values from the TypedArray
            firstLineText = attrArray.getString(0);
            secondLineText = attrArray.getString(1);
        } finally {
            // release the TypedArray so that it can be reused.
            attrArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to the cell, so the
        // returned view is the cell itself and the lookups below search its children.
        View view = inflater.inflate(R.layout.gps_actionable_cell, this);

        // initialize UI components from the layout inflated above
        firstLineTextView = (TextView) view.findViewById(R.id.firstLineText);
        firstLineTextView.setText(firstLineText);

        secondLineTextView = (TextView) view.findViewById(R.id.secondLineText);
        secondLineTextView.setText(secondLineText);

        gpsImage = (ImageView)view.findViewById(R.id.gpsImageView);

        gpsTextView = (TextView)view.findViewById(R.id.gpsTextView);
    }

    public void setFirstLineText(final String text)
    {
        firstLineTextView.setText(text);
    }

    public void setSecondLineText(final String text)
    {
        secondLineTextView.setText(text);
    }

    public String getSecondLineText()
    {
        return secondLineTextView.getText().toString();
    }

    public void setGPSIcon(int resourceId)
    {
        gpsImage.setImageResource(resourceId);
    }

    /**
     * Takes a string resource id, not literal text, and resolves it through the view's own
     * resources.
     */
    public void setGPSString(int resourceId)
    {
        gpsTextView.setText(getResources().getString(resourceId));
    }

    public void hideGPS(boolean status) {
        // GONE is used rather than INVISIBLE, so hidden GPS views stop taking layout space;
        // passing false makes both visible again.
        if (status) {
            gpsTextView.setVisibility(View.GONE);
            gpsImage.setVisibility(View.GONE);
        } else {
            gpsTextView.setVisibility(View.VISIBLE);
            gpsImage.setVisibility(View.VISIBLE);
        }
    }
}
