package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.navigation.NavDrawerItemProvider;
import com.ixmevel.callevel.pro.R;

public class MarkWorkoutCompleteActivity extends BaseActivity {
    private void onGoToStartScreenClicked() {
        // Opens the main screen on its start tab. With CLEAR_TOP, an existing CalleVelActivity in
        // the task is brought forward and everything above it, this screen included, is finished.
        Intent calleVelIntent = new Intent(this, CalleVelActivity.class);

        // The extra carries the enum constant's name, so renaming START_NAV_ITEM changes the value
        // the receiver sees.
        calleVelIntent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM.name());

        calleVelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(calleVelIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_workout_complete);
        findViewById(R.id.btnGoToStart).setOnClickListener(view -> onGoToStartScreenClicked());
    }
}
