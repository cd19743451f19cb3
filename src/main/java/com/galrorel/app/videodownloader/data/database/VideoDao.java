package com.galrorel.app.videodownloader.data.database;

/**
 * Declares no members, so implementers take on no obligations from it.
 */
public interface VideoDao {
}
