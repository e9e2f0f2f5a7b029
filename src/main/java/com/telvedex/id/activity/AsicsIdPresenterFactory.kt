/*
 * Rebuilds a presenter from the extras that WebViewManager.openUrl puts on the launching intent,
 * and gives it the third-party auth handlers made for this activity and params.
 */
package com.telvedex.id.activity

import android.content.Intent
import android.os.Parcelable

import com.telvedex.id.AsicsIdParams
import com.telvedex.id.AuthType
import com.telvedex.id.thirdpartyauth.ThirdPartyNativeAuthProvider

internal object AsicsIdPresenterFactory {

    fun createPresenter(activity: AsicsIdActivity, intent: Intent) :AsicsIdActivityContract.Presenter {
        // The auth type extra is required because the non-null cast throws if it is absent. Params
        // use a safe cast and may be null.
        val type = intent.getSerializableExtra(AsicsIdActivity.AUTH_TYPE_KEY) as AuthType
        val params = intent.getParcelableExtra<Parcelable>(AsicsIdActivity.ASICS_ID_PARAMS_KEY) as? AsicsIdParams
        return AsicsIdActivityPresenter(activity, ThirdPartyNativeAuthProvider.getProviders(activity, params), type)
    }
}
