package com.ixmevel.callevel.settings.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixmevel.callevel.pro.databinding.DownloadAccountDataBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.web.RKURLCreator

/**
 * Opened from the account settings: tells how the account data is downloaded; its button opens
 * the data download page of the web site.
 */
class AccountDataDownloadActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DownloadAccountDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnDownloadAccountData.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RKURLCreator.getWebHost() + DOWNLOAD_PATH)))
        }
    }

    companion object {
        const val DOWNLOAD_PATH = "settings/account/download"
    }
}
