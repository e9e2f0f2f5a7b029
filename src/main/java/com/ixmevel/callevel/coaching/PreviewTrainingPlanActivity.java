/*
 * Hosts PreviewTrainingPlanFragment in the content frame, passing the intent's ScheduledClass
 * extra through as a fragment argument under the same key.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.google.common.base.Optional;

public class PreviewTrainingPlanActivity extends BaseFragmentActivity {
    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("app.training.preview.plan");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame_layout);

        // Adds the fragment only when none with this tag exists, so a recreated activity keeps its
        // restored fragment instead of adding a second one.
        if (getSupportFragmentManager().findFragmentByTag("previewPlanFragmentTab") == null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("com.ixmevel.callevel.coaching.ScheduledClass", getIntent()
                    .getParcelableExtra("com.ixmevel.callevel.coaching.ScheduledClass"));
            Fragment previewPlanFragment = Fragment.instantiate(this, PreviewTrainingPlanFragment.class.getName(), arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content_frame, previewPlanFragment,
                            "previewPlanFragmentTab").commit();
        }
    }
}
