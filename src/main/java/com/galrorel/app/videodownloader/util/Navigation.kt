/*
 * Wraps the two navigation hosts. go uses the fragment's nearest controller, while goByActivity
 * uses the activity's nav_host_fragment; each has an extension form for Kotlin callers.
 */
package com.galrorel.app.videodownloader.util

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.galrorel.tube.app.videodownloader.R

/**
 * Navigates in the graph that holds the fragment (the home tabs' graph for a tab's screen).
 */
fun go(fragment: Fragment, directions: NavDirections) {
    fragment.findNavController().navigate(directions)
}

/**
 * The extension would compile to the same static go(Fragment, NavDirections) signature as the
 * function above, so it needs its own JVM name.
 */
@JvmName("goFrom")
fun Fragment.go(directions: NavDirections) = go(this, directions)

/**
 * Navigates in the activity's graph (splash, home and the sheets over them).
 */
fun goByActivity(fragment: Fragment, directions: NavDirections) {
    // requireActivity throws if the fragment is not attached, and the lookup fails if the activity
    // has no nav_host_fragment.
    fragment.requireActivity().findNavController(R.id.nav_host_fragment).navigate(directions)
}

@JvmName("goByActivityFrom")
fun Fragment.goByActivity(directions: NavDirections) = goByActivity(this, directions)
