/* Stand-in for MPAndroidChart (not served by the registries here): keeps the charts data, axes and
 * highlights that the app sets and reads; draws nothing. Only the members that the app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Line and bar data shown in one chart; its data sets are those of both. */
public class CombinedData extends BarLineScatterCandleBubbleData<IDataSet<? extends Entry>> {

    private LineData lineData;
    private BarData barData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        lineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        barData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    @Override
    public void notifyDataChanged() {
        List<IDataSet<? extends Entry>> sets = new ArrayList<>();
        if (lineData != null) {
            sets.addAll(lineData.getDataSets());
        }
        if (barData != null) {
            sets.addAll(barData.getDataSets());
        }
        mDataSets = sets;
        super.notifyDataChanged();
    }
}
