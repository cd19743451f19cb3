package com.galrorel.app.videodownloader.ui.library

/**
 * Has no fields, so this one shared object can be reused everywhere.
 */
object EmptyState : LibraryState()
