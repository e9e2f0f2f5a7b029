package com.ixmevel.callevel.challenges

import android.view.View

/**
 * Forwards a click on a challenge creation stub to the adapter
 */
class StubClickListener(val adapter: RKChallengeRecyclerAdapter, val stub: RKChallengeCreationStub) : View.OnClickListener {

    /**
     * The adapter's companion onStubClick does all the handling.
     */
    override fun onClick(view: View) {
        RKChallengeRecyclerAdapter.onStubClick(adapter, stub, view)
    }
}
