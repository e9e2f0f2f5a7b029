/*
 * Shows the navigation drawer tutorial screen. Creating it binds the toolbar, gives it a close
 * icon and clears the preference flag that asks for the tutorial. The call-to-action button or the
 * back key then closes it.
 */
package com.ixmevel.callevel;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;

public class NavDrawerTutorialActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_drawer_tutorial);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24px);
        RKPreferenceManager.getInstance(this).setShouldSeeNavDrawerTutorial(false);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.cta_button)
    public void dismiss() {
        // finish runs first and the exit transition second; the back key path below finishes
        // without that transition.
        finish();

        applyExitTransition();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
