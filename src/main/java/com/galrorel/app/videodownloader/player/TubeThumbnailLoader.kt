/*
 * Pairs a context with a URI string and holds no logic.
 */
package com.galrorel.app.videodownloader.player

import android.content.Context

class TubeThumbnailLoader(val context: Context, val uri: String)
