package com.ixmevel.callevel.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Host of a nav item that is a fragment of the main screen: creates the fragment, and hands the
 * extras of a later selection to the fragment that is already there.
 */
abstract class NavFragmentHostHelper<T : Fragment> : NavItemHost {

    abstract fun createFragmentInstance(): T

    abstract fun updateWithArguments(fragment: T, extras: Bundle)
}
