/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.galrorel.app.videodownloader.ui.library;

public abstract class LibraryState {
}
