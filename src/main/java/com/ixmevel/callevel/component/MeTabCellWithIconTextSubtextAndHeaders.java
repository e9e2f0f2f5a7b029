/*
 * A compound cell that inflates a layout with left and right headers, an icon and two text lines,
 * and fills them from XML attributes when it is built. The constructor reads every attribute first
 * and recycles the TypedArray. It then inflates and binds, and only after that writes to the
 * views. Three setters change the right header and the two text lines later.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.pro.R;

public class MeTabCellWithIconTextSubtextAndHeaders extends ConstraintLayout {
  @BindView(R.id.left_title)
  TextView leftTitle;
  @BindView(R.id.right_title)
  TextView rightTitle;
  @BindView(R.id.icon)
  ImageView icon;
  @BindView(R.id.first_line_text)
  TextView firstLineText;
  @BindView(R.id.second_line_text)
  TextView secondLineText;

  public MeTabCellWithIconTextSubtextAndHeaders(Context context,
      AttributeSet attrs) {
    super(context, attrs);

    // This font is loaded before inflation and applied only to the first text line.
    Typeface fontBold = ResourcesCompat
        .getFont(context, R.font.font_medium);

    // No default style attribute or resource is given, so only values set on the tag or in its
    // style are read.
    TypedArray attributes = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.MegaCellWithIconTextSubtextAndHeaders,
        0, 0);

    String theLeftTitle;
    String theRightTitle;
    int rightTitleColor;
    boolean hasRightTitleColor;
    String theFirstLineText;
    String theSecondLineText;
    Drawable theIconDrawable;

    // The indices below are positions in the styleable's attribute array. getString and
    // getDrawable give null for an absent attribute, which leaves the matching view empty.
    try {
      theLeftTitle = attributes.getString(1);
      theRightTitle = attributes.getString(3);
      hasRightTitleColor = attributes.hasValue(2);
      // The -1 default is never used, because the colour is applied only when hasValue reported it
      // was set.
      rightTitleColor = attributes.getColor(2, -1);
      theFirstLineText = attributes.getString(0);
      theSecondLineText = attributes.getString(5);
      theIconDrawable = attributes.getDrawable(4);
    } finally {
      // Recycling in finally returns the array even if a read throws.
      attributes.recycle();
    }

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.me_tab_cell_left_right_header_with_icon_text, this);
    // This must follow inflate, because binding looks the annotated views up inside this view.
    // Before this call the fields are null.
    ButterKnife.bind(this);

    this.leftTitle.setText(theLeftTitle);
    this.rightTitle.setText(theRightTitle);
    // Opaque colors are negative ints, so check for presence instead of sign
    if (hasRightTitleColor)
      this.rightTitle.setTextColor(rightTitleColor);

    this.firstLineText.setText(theFirstLineText);
    this.firstLineText.setTypeface(fontBold);
    this.secondLineText.setText(theSecondLineText);

    this.icon.setImageDrawable(theIconDrawable);
  }

  public void setRightHeaderText(String rightHeader) {
    rightTitle.setText(rightHeader);
  }

  public void setFirstLineText(final String text) {
    firstLineText.setText(text);
  }

  public void setSecondLineText(final String text) {
    secondLineText.setText(text);
  }
}
