/*
 * Each state is a data-free singleton object, so observers can match on the exact object, and one
 * instance serves every screen.
 */
package com.galrorel.app.videodownloader.ui.search

/**
 * States of the search detail screen; ScreenObserver renders each of them.
 */
abstract class SearchDetailState

/**
 * Shown while the first page of results loads.
 */
object LoadingState : SearchDetailState()

object EmptyState : SearchDetailState()

object ErrorNoNetworkState : SearchDetailState()

object ErrorCommonState : SearchDetailState()

/** No further page exists. */
object EndMoreState : SearchDetailState()

/** A further page failed; the items shown stay. */
object ErrorMoreState : SearchDetailState()
