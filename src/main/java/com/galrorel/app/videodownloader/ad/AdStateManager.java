/*
 * Declares an empty interface with no methods or constants to implement.
 */
package com.galrorel.app.videodownloader.ad;

public interface AdStateManager {
}
