/* Stand-in for MPAndroidChart (not served by the registries here): keeps the charts data, axes and
 * highlights that the app sets and reads; draws nothing. Only the members that the app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private float circleRadius = 8f;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;
    private int highLightColor = 0xFFBBBBBB;
    private float cubicIntensity = 0.2f;
    private IFillFormatter fillFormatter;
    private float[] dashedLine;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /** Older form of {@link #setMode}: true draws cubic curves, false straight lines. */
    public void setDrawCubic(boolean enabled) {
        mode = enabled ? Mode.CUBIC_BEZIER : Mode.LINEAR;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setLineWidth(float width) {
        lineWidth = Math.max(0f, Math.min(10f, width));
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Draws the line dashed: dashes of lineLength with gaps of spaceLength, starting at phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashedLine = new float[] {lineLength, spaceLength, phase};
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    /** Older name of {@link #setCircleRadius}. */
    public void setCircleSize(float size) {
        setCircleRadius(size);
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }
}
