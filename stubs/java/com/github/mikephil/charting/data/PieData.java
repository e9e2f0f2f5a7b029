/* Stand-in for MPAndroidChart (not served by the registries here): keeps the charts data, axes and
 * highlights that the app sets and reads; draws nothing. Only the members that the app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {

    public PieData() {
        super();
    }

    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (IPieDataSet set : mDataSets) {
            ((PieDataSet) set).setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float size) {
        for (IPieDataSet set : mDataSets) {
            ((PieDataSet) set).setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (IPieDataSet set : mDataSets) {
            ((PieDataSet) set).setValueTextColor(color);
        }
    }
}
