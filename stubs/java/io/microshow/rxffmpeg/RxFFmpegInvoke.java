/*
 * Stand-in for RxFFmpeg (not served by any registry), written from this project's callers (DownloadJob,
 * DisableFFmpegDebug): the command runs in the ffmpeg program of the setting rxffmpeg.path, /usr/bin/ffmpeg
 * by default.
 */
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RxFFmpegInvoke {
    /** Told how a command ended. */
    public interface IFFmpegListener {
        /**
         * The library's listener also has onProgress and onCancel; this one has neither, so no
         * progress is ever reported.
         */
        void onFinish();

        void onError(String message);
    }

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private volatile boolean debug = true;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** With debug on, ffmpeg's output is copied to the standard error stream. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Runs command (its first word is the program name) and waits for it. Returns ffmpeg's exit
     * code, 0 on success; -1 when ffmpeg could not be started or the wait was interrupted.
     */
    public int runCommand(String[] command, IFFmpegListener listener) {
        List<String> arguments = new ArrayList<>(Arrays.asList(command));
        arguments.set(0, System.getProperty("rxffmpeg.path", "/usr/bin/ffmpeg"));
        String lastLine = "";
        int exitCode;
        try {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (BufferedReader output = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = output.readLine(); line != null; line = output.readLine()) {
                    if (debug) {
                        System.err.println("ffmpeg: " + line);
                    }
                    lastLine = line;
                }
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            lastLine = String.valueOf(e.getMessage());
            exitCode = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            lastLine = "interrupted";
            exitCode = -1;
        }
        if (listener != null) {
            if (exitCode == 0) {
                listener.onFinish();
            } else {
                listener.onError(lastLine);
            }
        }
        return exitCode;
    }
}
