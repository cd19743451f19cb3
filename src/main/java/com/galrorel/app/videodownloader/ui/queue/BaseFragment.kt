package com.galrorel.app.videodownloader.ui.queue

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A fragment that inflates the given layout; Hilt's generated base of QueueFragment extends it.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
