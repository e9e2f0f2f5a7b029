package com.ixmevel.callevel.base;

import android.app.ExpandableListActivity;

/**
 * Base of the screens that show an expandable list (groups with child rows), such as the training
 * sessions and add-friends screens; they use the list, its adapter and child clicks of
 * ExpandableListActivity.
 */
public abstract class BaseExpandableListActivity extends ExpandableListActivity {
}
