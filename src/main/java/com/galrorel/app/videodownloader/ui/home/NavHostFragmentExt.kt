/*
 * Extension for bottom-navigation reselection that pops the back stack to the tab's root while
 * keeping that root.
 */
package com.galrorel.app.videodownloader.ui.home

import android.view.MenuItem
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment

/**
 * Reselecting a tab returns it to its first screen: the start of the tab's graph, or the tab itself.
 */
fun NavHostFragment.onBottomNavigationItemReselected(item: MenuItem) {
    val tab = navController.graph.findNode(item.itemId)
    // A tab that is a plain destination, or is not found, pops to item.itemId; false keeps the
    // target.
    navController.popBackStack((tab as? NavGraph)?.startDestinationId ?: item.itemId, false)
}
