/* Stand-in for MPAndroidChart (not served by the registries here): keeps the charts data, axes and
 * highlights that the app sets and reads; draws nothing. Only the members that the app calls. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
