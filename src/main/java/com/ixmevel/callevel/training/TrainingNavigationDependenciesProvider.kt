package com.ixmevel.callevel.training

import com.ixmevel.callevel.navigation.NavItem

/** The main screen's tabs that training screens lead to. */
interface TrainingNavigationDependenciesProvider {
    val paceAcademyNavHome: String
    val communityNavItem: NavItem
}
