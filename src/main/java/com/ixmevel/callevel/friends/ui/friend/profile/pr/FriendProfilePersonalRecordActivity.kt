/*
 * Shows a friend's personal records in a list fragment inside a container with a toolbar. onCreate
 * reads the record list from the intent extras under PERSONAL_RECORDS_LIST_KEY and passes it to
 * the fragment supplied by FriendsModule.launchIntentsProvider. The toolbar's Up button steps back
 * through the fragment back stack, or closes the activity when the stack is empty.
 */
package com.ixmevel.callevel.friends.ui.friend.profile.pr

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.friends.R
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding

class FriendProfilePersonalRecordActivity : BaseActivity() {

    private lateinit var binding: FragmentContainerWithToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the extras are absent or the key is missing, the list falls back to an empty one, so
        // the fragment always gets a non-null list.
        val personalRecordStats = intent.extras?.getParcelableArrayList<PersonalRecordStat>(
            PERSONAL_RECORDS_LIST_KEY) ?: arrayListOf()

        addPersonalRecordListFragment(personalRecordStats)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up pops one pushed fragment if there is one, and otherwise finishes the
                // activity.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStackImmediate()
                } else {
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @SuppressLint("CommitTransaction")
    private fun addPersonalRecordListFragment(stats: ArrayList<PersonalRecordStat>) {
        val fragment =  FriendsModule.launchIntentsProvider.personalRecordListFragmentForFriend(stats)
        // The fragment is added without addToBackStack, so it adds no back stack entry, and Up
        // with only this fragment showing finishes the activity.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, fragment)
            .commit()
    }

    companion object {
        /**
         * Key that callers must use for the parcelable PersonalRecordStat list in the launching
         * intent.
         */
        const val PERSONAL_RECORDS_LIST_KEY = "personalRecordsList"
    }
}
