/*
 * Binds a group challenge progress cell's icon, name, progress bar, frequency bar and value text
 * from its layout. All five views are required, so a layout missing any of them fails when the
 * binding is built. unbind nulls the same five fields and can be called only once.
 */
package com.ixmevel.callevel.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupChallengeProgressCell_ViewBinding implements Unbinder {
  private GroupChallengeProgressCell target;

  public GroupChallengeProgressCell_ViewBinding(GroupChallengeProgressCell target, View source) {
    this.target = target;

    // Each lookup also checks the view's type, so a layout id attached to a different widget class
    // fails here with the field name in the message.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.pro.R.id.name, "field 'nameTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.pro.R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.frequencyBar = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.pro.R.id.frequency, "field 'frequencyBar'", GroupChallengeFrequencyBar.class);
    target.progressValue = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.pro.R.id.progressValue, "field 'progressValue'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupChallengeProgressCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
    target.progressBar = null;
    target.frequencyBar = null;
    target.progressValue = null;
  }
}
