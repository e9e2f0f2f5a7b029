package com.ixmevel.callevel.settings.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.web.RKURLCreator

/**
 * Opened from the account settings: the account deletion is done on the web site, so this screen
 * opens its page and closes.
 */
class AccountDataDeleteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RKURLCreator.getWebHost() + DELETE_PATH)))
        finish()
    }

    companion object {
        const val DELETE_PATH = "settings/account/delete"
    }
}
