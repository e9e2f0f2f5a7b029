/*
 * Hosts the information page fragment for one page internal name. newInstance puts that name in
 * the launch extra that onCreate reads, and deepLinkIntentWrapper puts it in a bundle under the
 * same key for deep link navigation.
 */
package com.ixmevel.callevel.ui.infoPage.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.ui.R

class InformationPageContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information_page_container)

        // The fragment is added only when the container is empty, so after recreation the restored
        // fragment is kept rather than a second one being added.
        if (supportFragmentManager.findFragmentById(R.id.infoPageContainer) == null) {
            // The extra must be present: a launch without it throws here.
            intent.getStringExtra(INFO_PAGE_INTERNAL_NAME)!!.let {
                InformationPageFragment.newInstance(it)
            }.also { fragment ->
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.infoPageContainer, fragment)
                    commit()
                }
            }
        }
    }

    companion object {
        private const val INFO_PAGE_INTERNAL_NAME = "internalName"

        fun newInstance(internalName: String, context: Context): Intent {
            return Intent(context, InformationPageContainerActivity::class.java).apply {
                putExtra(INFO_PAGE_INTERNAL_NAME, internalName)
            }
        }

        fun deepLinkIntentWrapper(internalName: String): IntentWrapper {
            val bundle = Bundle().apply {
                putString(INFO_PAGE_INTERNAL_NAME, internalName)
            }
            return NavIntentWrapper(InformationPageContainerActivity::class.java, bundle)
        }
    }
}
