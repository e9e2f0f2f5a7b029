package com.ixmevel.callevel.profile.friend

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.waitUntil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.robolectric.Robolectric

/**
 * Opens a user's profile page as the app opens it (FriendsModule's intent with the user's id). The
 * page's requests wait until its window is drawn and its menu made, as on a device, where the
 * answer comes after the first frame; then they run and the page is filled in.
 */
fun openFriendProfile(userId: Long, loaded: (Activity) -> Boolean): Activity {
    val io = TestScheduler()
    RxJavaPlugins.setIoSchedulerHandler { io }
    val app = ApplicationProvider.getApplicationContext<Application>()
    val page = Robolectric.buildActivity(
        FriendProfileActivity::class.java, FriendProfileActivity.showFriendsProfile(userId, app)
    ).create().start().postCreate(null).resume().visible().get()
    waitUntil { page.window.decorView.isAttachedToWindow }
    waitUntil {
        io.triggerActions()
        loaded(page)
    }
    return page
}
