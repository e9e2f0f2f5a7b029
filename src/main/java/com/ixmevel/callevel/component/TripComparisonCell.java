/*
 * A compound view showing an icon, a number and two lines of text, inflated from one layout into
 * itself by either constructor. Setters pass text, colors, images and visibility straight through
 * to those child views, while getters read the text back as plain strings. Setting the second
 * line's text also decides whether that line is shown.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class TripComparisonCell extends RelativeLayout {
  /*
   * Views
   */
  private ImageView icon;
  private TextView numberTextView;
  private TextView firstLineTextView;
  private TextView secondLineTextView;

  public TripComparisonCell(Context context) {
    super(context);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with this as the root attaches the layout's views as children of this
    // RelativeLayout, so the lookups below search that inflated tree.
    View v = inflater.inflate(R.layout.trip_comparison_cell, this);

    icon = (ImageView) v.findViewById(com.facebook.R.id.icon);
    numberTextView = (TextView) v.findViewById(R.id.rank);
    firstLineTextView = (TextView) v.findViewById(R.id.firstLineText);
    secondLineTextView = (TextView) v.findViewById(R.id.secondLineText);
  }

  public TripComparisonCell(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.trip_comparison_cell, this);

    icon = (ImageView) v.findViewById(com.facebook.R.id.icon);
    numberTextView = (TextView) v.findViewById(R.id.rank);
    firstLineTextView = (TextView) v.findViewById(R.id.firstLineText);
    secondLineTextView = (TextView) v.findViewById(R.id.secondLineText);
  }

  /**
   * Each getter returns the view's current text as a String, which is empty if no text has been
   * set.
   */
  public String getFirstLineText() {
    return firstLineTextView.getText().toString();
  }

  public String getNumberText() {
    return numberTextView.getText().toString();
  }

  public String getSecondLineText() {
    return secondLineTextView.getText().toString();
  }

  public void setFirstLineText(String text) {
    firstLineTextView.setText(text);
  }

  public void setFirstLineVisibility(int visibility) {
    firstLineTextView.setVisibility(visibility);
  }

  /**
   * Takes a drawable resource id.
   */
  public void setIconImage(int id) {
    icon.setImageResource(id);
  }

  public void setIconVisibility(int visibility) {
    icon.setVisibility(visibility);
  }

  public void setNumberText(String text) {
    numberTextView.setText(text);
  }

  public void setNumberTextColor(int color) {
    numberTextView.setTextColor(color);
  }

  public void setNumberVisibility(int visibility) {
    numberTextView.setVisibility(visibility);
  }

  public void setSecondLineText(String text) {
    // Null or empty text hides the second line with GONE so it takes no space; any other text
    // makes it visible again, overriding an earlier setSecondLineVisibility call.
    if(text == null || text.length() == 0)
      secondLineTextView.setVisibility(GONE);
    else
      secondLineTextView.setVisibility(VISIBLE);

    secondLineTextView.setText(text);
  }

  public void setSecondLineVisibility(int visibility) {
    secondLineTextView.setVisibility(visibility);
  }
}
