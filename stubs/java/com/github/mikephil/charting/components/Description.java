/* Stand-in for MPAndroidChart (not served by the registries here): keeps the charts data, axes and
 * highlights that the app sets and reads; draws nothing. Only the members that the app calls. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
