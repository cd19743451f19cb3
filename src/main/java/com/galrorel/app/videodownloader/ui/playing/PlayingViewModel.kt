/*
 * Keeps one flag in a ViewModel, so it outlives the fragment's view and configuration changes.
 */
package com.galrorel.app.videodownloader.ui.playing

import androidx.lifecycle.ViewModel

class PlayingViewModel : ViewModel() {

    /**
     * Whether the navigation bar was visible when the player view was created; full screen hides
     * it and restores it only when this is true.
     */
    var savedNavBarEnable = false
}
