/*
 * When the locale really changes, clears the shared creators repository and then builds a new one
 * through CreatorsModule.provider; an unchanged locale completes at once.
 */
package com.ixmevel.callevel.respositories.creators

import android.content.Context
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class CreatorsLocaleUpdateTask(
    private val context: Context
) : LocaleUpdateTask {
    override val name: String
        get() = CreatorsLocaleUpdateTask::class.java.simpleName

    override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable {
        if (oldLocale == newLocale) {
            return Completable.complete()
        }

        return CreatorsModule.clear()
            .subscribeOn(Schedulers.io())
            .andThen(Completable.fromAction {
                CreatorsModule.provider(context)
            })
    }
}
