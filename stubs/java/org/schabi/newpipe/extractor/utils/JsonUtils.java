/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reading the service's JSON answers. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The JSON object the service answers at url, whatever the status; an error answer holds "error". */
    public static JsonObject fetch(String url) throws IOException, ExtractionException {
        // fetch exists only here; the extractor's JsonUtils reads nanojson objects rather than
        // Gson ones and fetches nothing.
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) {
            throw new IllegalStateException("NewPipe.init was not called");
        }
        Response response = downloader.get(url);
        try {
            return JsonParser.parseString(response.getResponseBody()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ExtractionException("Unreadable answer (HTTP " + response.getResponseCode() + ") from " + url, e);
        }
    }

    /** The string member, or null when it is missing. */
    public static String getString(JsonObject json, String name) {
        JsonElement element = json.get(name);
        // A missing member gives null here, where the extractor's getString throws
        // ParsingException; a number comes back as its text.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public static long getLong(JsonObject json, String name) {
        JsonElement element = json.get(name);
        // A missing member gives 0 here rather than a ParsingException.
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    /** The objects of an array member; none when it is missing. */
    public static List<JsonObject> getObjects(JsonObject json, String name) {
        List<JsonObject> objects = new ArrayList<>();
        JsonArray array = json.has(name) && json.get(name).isJsonArray() ? json.getAsJsonArray(name) : new JsonArray();
        for (JsonElement element : array) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    public static List<Image> getImages(JsonObject json, String name) {
        List<Image> images = new ArrayList<>();
        for (JsonObject image : getObjects(json, name)) {
            images.add(new Image(getString(image, "url"), (int) getLong(image, "width")));
        }
        return images;
    }

    public static <T extends Enum<T>> T getEnum(JsonObject json, String name, Class<T> type)
            throws ExtractionException {
        String value = getString(json, name);
        try {
            return Enum.valueOf(type, value);
        } catch (RuntimeException e) {
            throw new ExtractionException("Unknown " + type.getSimpleName() + ": " + value, e);
        }
    }
}
