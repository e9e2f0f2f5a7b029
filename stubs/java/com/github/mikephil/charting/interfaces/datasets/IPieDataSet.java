/* Stand-in for MPAndroidChart (not served by the registries here): keeps the charts data, axes and
 * highlights that the app sets and reads; draws nothing. Only the members that the app calls. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
