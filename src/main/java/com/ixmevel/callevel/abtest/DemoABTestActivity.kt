package com.ixmevel.callevel.abtest

import android.os.Bundle
import android.widget.TextView
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The debug settings' "Demo AB Test" screen (ABTestModule.getDemoTestActivity; the screen is in no
 * file): shows the demo experiment's variant for this user, or "None" when the user is in none.
 */
class DemoABTestActivity : BaseActivity() {
    private var assignment: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val variantView = TextView(this).apply { text = title }
        setContentView(variantView)
        assignment = ABTestModule.getDemoTest(this).assignmentGroupInfo
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                variantView.text = (info as? MultiVariantTest.AssignmentGroupInfo.VariantGroup)?.variant?.expectedRemoteValue ?: "None"
            }, { variantView.text = "None" })
    }

    override fun onDestroy() {
        assignment?.dispose()
        super.onDestroy()
    }
}
