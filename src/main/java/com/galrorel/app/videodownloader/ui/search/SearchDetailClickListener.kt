/*
 * Handles a tap on the search detail's error views. It either reruns the query in the edit box or
 * raises the keyboard, chosen by the classId fixed at construction.
 */
package com.galrorel.app.videodownloader.ui.search

import android.view.View
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Click on the error views of the search detail: classId 2 (no network) and 3 (common error)
 * search the typed query again, any other value (empty result) opens the keyboard for a new query.
 */
class SearchDetailClickListener(private val screen: Any, private val classId: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        (screen as SearchDetailFragment).run {
            when (classId) {
                2, 3 -> viewModel.run {
                    // search() skips the query it ran last, so that query is cleared first.
                    currentQuery = ""
                    search(binding.edtSearch.text.toString())
                }
                else -> KeyboardUtils.showSoftInput(binding.edtSearch)
            }
        }
    }
}
