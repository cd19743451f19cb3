package com.galrorel.app.videodownloader.ui.home

import android.view.MenuItem
import androidx.navigation.fragment.NavHostFragment

/**
 * Reselecting a tab returns it to its first screen.
 */
fun NavHostFragment.onBottomNavigationItemReselected(item: MenuItem) {
    navController.popBackStack(item.itemId, false)
}
