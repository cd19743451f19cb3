package com.galrorel.app.videodownloader.data.device;

import java.io.File;
import java.io.IOException;

/**
 * Stores a finished video file among the device's videos.
 */
public interface DeviceStorage {
    String insertNewVideo(String name, File videoFile, String resolution) throws IOException;
}
