/*
 * Hosts a fragment-based screen that only inflates one layout resource when created and has no
 * logic of its own.
 */
package com.ixmevel.callevel.echo;

import android.os.Bundle;

import com.ixmevel.callevel.base.BaseFragmentActivity;

public class EchoDiscoverActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903127);
    }
}
