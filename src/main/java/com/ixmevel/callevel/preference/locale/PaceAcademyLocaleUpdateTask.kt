/*
 * Locale-change task that refreshes the pace academy workout names through the manager contract on
 * the RxJava io scheduler. newInstance builds it from a Context using the shared
 * PaceAcademyManager instance.
 */
package com.ixmevel.callevel.preference.locale

import android.content.Context
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.paceAcademy.PaceAcademyManagerContract
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class PaceAcademyLocaleUpdateTask(private val paceAcademyManager: PaceAcademyManagerContract) : LocaleUpdateTask {


    /**
     * Both locales are ignored. The work runs only when the returned Completable is subscribed,
     * and subscribeOn moves it off the caller's thread.
     */
    override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable {

        return Completable
                .fromAction {  paceAcademyManager.updatePaceAcademyWorkoutNameOnLocaleChange() }
                .subscribeOn(Schedulers.io())

    }

    companion object {
        fun newInstance(context: Context) : LocaleUpdateTask {
            return PaceAcademyLocaleUpdateTask(PaceAcademyManager.getInstance(context))
        }
    }

    /**
     * Evaluates to "PaceAcademyLocaleUpdateTask", because the class is final.
     */
    override val name: String = javaClass.simpleName
}
