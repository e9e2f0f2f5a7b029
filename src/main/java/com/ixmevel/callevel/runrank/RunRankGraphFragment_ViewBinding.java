/*
 * Binds the run rank fragment's line chart and its left and right title texts, requiring each view
 * to exist with the expected type. Unbind nulls all three fields, and the binding may be unbound
 * only once.
 */
package com.ixmevel.callevel.runrank;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.github.mikephil.charting.charts.LineChart;

public class RunRankGraphFragment_ViewBinding implements Unbinder {
  private RunRankGraphFragment target;

  public RunRankGraphFragment_ViewBinding(RunRankGraphFragment target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.rightTextTitle = Utils.findRequiredViewAsType(source, R.id.right_text_title, "field 'rightTextTitle'", TextView.class);
    target.leftTextTitle = Utils.findRequiredViewAsType(source, R.id.left_text_title, "field 'leftTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RunRankGraphFragment target = this.target;
    // A cleared target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.rightTextTitle = null;
    target.leftTextTitle = null;
  }
}
