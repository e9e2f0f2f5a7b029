/*
 * Holds the values SingleLineCell reads from XML attributes. Its public fields are set directly in
 * that constructor, and -1 in the style, colour and tint fields means unset.
 */
package com.ixmevel.callevel.component;

import android.graphics.drawable.Drawable;

public class SingleLineCellConfig {
    public String leftText;
    public int leftTextStyle;
    public String leftTextHint;
    public Boolean showLeftIcon;
    public Drawable leftIcon;
    public String rightText;
    public int rightTextColor;
    public int rightTextStyle;
    public Drawable rightIcon;
    public Boolean clickable;
    public CellWidgetType rightWidgetType;
    public SingleLineCellClickHandlerType cellClickHandling;
    public int leftIconTint;
}
