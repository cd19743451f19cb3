/*
 * Declares an empty interface for ad state with no members.
 */
package com.galrorel.app.videodownloader.ad;

public interface AdState {}
