/*
 * Wraps repository results for callers to branch on. Error's default message is read from the
 * string resource whenever an Error is created without an argument, while an explicit null stays
 * null.
 */
package com.galrorel.app.videodownloader.data

import com.blankj.utilcode.util.StringUtils
import com.galrorel.tube.app.videodownloader.R

/**
 * Result of a repository call: Success carries its data, Error a message for the user (the common
 * one when none is given).
 */
sealed class DataState<out T> {
    data class Success<out T>(val data: T) : DataState<T>()
    data class Error(val message: String? = StringUtils.getString(R.string.something_wrong)) : DataState<Nothing>()
}
