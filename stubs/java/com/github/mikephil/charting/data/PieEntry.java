/* Stand-in for MPAndroidChart (not served by the registries here): keeps the charts data, axes and
 * highlights that the app sets and reads; draws nothing. Only the members that the app calls. */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public PieEntry(float value, Object data) {
        super(0f, value);
        setData(data);
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
