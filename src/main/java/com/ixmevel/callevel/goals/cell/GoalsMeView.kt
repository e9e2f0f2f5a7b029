package com.ixmevel.callevel.goals.cell

import androidx.fragment.app.Fragment

/**
 * Contract for a goals view. Callers get its hosting Fragment through getFragment.
 */
interface GoalsMeView {

     //  Fragment that hosts this view
     fun getFragment(): Fragment

    /**
     *  Called to fetch the data required to display the view
     */
    fun refesh()
}
