/*
 * Builds a ClassListPresenter from Java proxies for its view, activity and class manager. The
 * first getClasses call fails and the second succeeds. The view proxy records, for each
 * showWarnMessage call, whether it ran on the main looper, and it notes bindViewModel. The test
 * idles the main looper until the list is bound or 30 s pass.
 */
package com.ixmevel.callevel.classes.classList

import android.app.Application
import android.os.Looper
import android.view.VelocityTracker
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.classes.IClassManager
import com.ixmevel.callevel.classes.RunningClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import rx.Observable
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.Collections

/**
 * The class list's fetch failing once: the screen warns before it retries, and the warning, a
 * view call, comes on the main thread.
 */
@RunWith(AndroidHostRunner::class)
class ClassListPresenterTest {

    /**
     * Makes a dynamic proxy of an interface in which every method returns answer(methodName);
     * arguments are ignored, so overloads share one answer.
     */
    private fun <T> fake(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })

    @Test
    fun aFailedFetchWarnsOnTheMainThreadAndTheRetryBindsTheList() {
        val warnedOnMainThread = Collections.synchronizedList(ArrayList<Boolean>())
        var bound = false
        // Every view call returns null after being recorded.
        val view = fake(ClassListContract.View::class.java) { name ->
            when (name) {
                "showWarnMessage" -> warnedOnMainThread.add(Looper.myLooper() == Looper.getMainLooper())
                "bindViewModel" -> bound = true
            }
            null
        }
        var fetches = 0
        // Any method other than the two listed returns null.
        val classManager = fake(IClassManager::class.java) { name ->
            when (name) {
                "getLoadingClasses" -> emptyList<RunningClass>()
                "getClasses" -> Observable.defer {
                    if (fetches++ == 0) Observable.error(IOException("offline")) else Observable.just(emptyList<RunningClass>())
                }
                else -> null
            }
        }
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The activity proxy answers null to every call, and the two nulls are passed as they
        // stand.
        val presenter = ClassListPresenter(fake(ClassListContract.Activity::class.java) { null }, null, view,
            ClassListAnalyticsDelegate(null, null, app), VelocityTracker.obtain(), classManager)

        presenter.start()
        val deadline = System.currentTimeMillis() + 30_000
        // Idling lets the work posted to the main looper run, such as the warning and the binding,
        // while the loop waits for bound.
        while (!bound && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(true, bound)
        // Exactly one warning was shown, and it came on the main thread.
        assertEquals(listOf(true), warnedOnMainThread.toList())
    }
}
