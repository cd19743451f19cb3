/*
 * Stand-in for RxFFmpeg (not served by any registry), written from this project's callers (DownloadJob,
 * DisableFFmpegDebug): the command runs in the ffmpeg program of the setting rxffmpeg.path, /usr/bin/ffmpeg
 * by default.
 */
package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

/** An ffmpeg command, beginning with "ffmpeg -y" (outputs are overwritten). */
public class RxFFmpegCommandList {
    private final List<String> arguments = new ArrayList<>();

    public RxFFmpegCommandList() {
        arguments.add("ffmpeg");
        arguments.add("-y");
    }

    public RxFFmpegCommandList append(String argument) {
        arguments.add(argument);
        return this;
    }

    public String[] build() {
        return arguments.toArray(new String[0]);
    }
}
