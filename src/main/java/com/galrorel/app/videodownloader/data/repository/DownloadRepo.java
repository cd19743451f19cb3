package com.galrorel.app.videodownloader.data.repository;

/**
 * Declares no members, so implementing it adds no methods to a class.
 */
public interface DownloadRepo {
}
