package com.galrorel.app.videodownloader.data

/**
 * Result of a repository call: Success carries its data, Error an optional message.
 */
sealed class DataState<out T> {
    data class Success<out T>(val data: T) : DataState<T>()
    data class Error(val message: String? = null) : DataState<Nothing>()
}
