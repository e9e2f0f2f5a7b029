/*
 * Fills two string fields of a RaceRankRecordListItem from resources and binds no views, so unbind
 * has nothing to release and no target is kept.
 */
package com.ixmevel.callevel.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixmevel.callevel.pro.R;

public class RaceRankRecordListItem_ViewBinding implements Unbinder {
  @UiThread
  @Deprecated
  public RaceRankRecordListItem_ViewBinding(RaceRankRecordListItem target, View source) {
    // The View form only supplies a Context and delegates.
    this(target, source.getContext());
  }

  @UiThread
  public RaceRankRecordListItem_ViewBinding(RaceRankRecordListItem target, Context context) {
    Resources res = context.getResources();
    target.avgPace = res.getString(R.string.me_personalRecords_avgPace);
    target.distanceStr = res.getString(R.string.me_personalRecords_distance);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
