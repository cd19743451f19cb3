/*
 * Stand-in stream service, written for this project: the stream service the extractor reads cannot be reached
 * here, so this small HTTP server holds a catalogue of media (stubs/media/catalogue.json and the files beside
 * it), searches it, describes each video and serves the media files. Its only client is the extractor
 * replacement under stubs/java/org/schabi/newpipe/extractor.
 *
 * GET /search?q=words[&page=offset]  {"items": [stream item, ...], "nextPage": url or null}
 * GET /videos/{id}                    a stream item with "audioStreams", "videoOnlyStreams", "videoStreams";
 *                                     404 {"error": message} for an unknown id
 * GET|HEAD /media/{file}              the file, with Content-Length and byte ranges (206)
 *
 * Start: java -cp target/classes:<gson jar> streamserver.StreamServer [port] (default 8790), from the project
 * root (the media folder is the setting streamserver.media, stubs/media by default). The extractor finds it
 * through the setting streamservice.baseUrl, http://127.0.0.1:8790 by default.
 */
package streamserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StreamServer {
    public static final int DEFAULT_PORT = 8790;
    /** Results per search page. */
    public static final int PAGE_SIZE = 3;

    private final File mediaDirectory;
    private final JsonObject catalogue;
    private HttpServer server;
    private ExecutorService executor;

    public StreamServer(File mediaDirectory) throws IOException {
        this.mediaDirectory = mediaDirectory;
        this.catalogue = JsonParser.parseString(new String(
                Files.readAllBytes(new File(mediaDirectory, "catalogue.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The media folder of the setting streamserver.media, stubs/media (of the working directory) by default. */
    public StreamServer() throws IOException {
        this(new File(System.getProperty("streamserver.media", "stubs/media")));
    }

    /** Listens on the loopback address; port 0 takes a free port. Returns the port listened on. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/search", exchange -> handle(exchange, this::search));
        server.createContext("/videos/", exchange -> handle(exchange, this::video));
        server.createContext("/media/", exchange -> handle(exchange, this::media));
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int listening = new StreamServer().start(port);
        System.out.println("Stream service at http://127.0.0.1:" + listening);
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    private static void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            handler.handle(exchange);
        } catch (RuntimeException e) {
            sendJson(exchange, 500, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = parameter(exchange, "q");
        String page = parameter(exchange, "page");
        int offset = page == null ? 0 : Integer.parseInt(page);
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");

        // A video matches when its title holds every word of the query.
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            String title = video.get("title").getAsString().toLowerCase(Locale.ROOT);
            boolean matching = true;
            for (String word : words) {
                matching &= title.contains(word);
            }
            if (matching) {
                matches.add(video);
            }
        }

        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(offset + PAGE_SIZE, matches.size()); i++) {
            items.add(streamItem(exchange, matches.get(i)));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        if (offset + PAGE_SIZE < matches.size()) {
            result.addProperty("nextPage", baseUrl(exchange) + "/search?q="
                    + URLEncoder.encode(query == null ? "" : query, StandardCharsets.UTF_8)
                    + "&page=" + (offset + PAGE_SIZE));
        }
        sendJson(exchange, 200, result);
    }

    private void video(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/videos/".length());
        for (JsonElement element : catalogue.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (video.get("id").getAsString().equals(id)) {
                JsonObject result = streamItem(exchange, video);
                JsonObject streams = catalogue.getAsJsonObject("streamSets")
                        .getAsJsonObject(video.get("streams").getAsString());
                for (String kind : new String[] {"audioStreams", "videoOnlyStreams", "videoStreams"}) {
                    JsonArray described = new JsonArray();
                    for (JsonElement stream : streams.getAsJsonArray(kind)) {
                        JsonObject copy = stream.getAsJsonObject().deepCopy();
                        copy.addProperty("url", mediaUrl(exchange, copy.remove("file").getAsString()));
                        described.add(copy);
                    }
                    result.add(kind, described);
                }
                sendJson(exchange, 200, result);
                return;
            }
        }
        sendJson(exchange, 404, error("This video is not available"));
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        File file = new File(mediaDirectory, name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            sendJson(exchange, 404, error("No such file"));
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            if (bounds[0].isEmpty()) {
                start = Math.max(0, length - Long.parseLong(bounds[1]));
            } else {
                start = Long.parseLong(bounds[0]);
                if (!bounds[1].isEmpty()) {
                    end = Math.min(end, Long.parseLong(bounds[1]));
                }
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", contentType(name));
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(count));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, count);
        try (RandomAccessFile input = new RandomAccessFile(file, "r");
             OutputStream output = exchange.getResponseBody()) {
            input.seek(start);
            byte[] buffer = new byte[8192];
            while (count > 0) {
                int read = input.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read < 0) {
                    break;
                }
                output.write(buffer, 0, read);
                count -= read;
            }
        }
    }

    /** The fields a search result and a video description share. */
    private JsonObject streamItem(HttpExchange exchange, JsonObject video) {
        String uploader = video.get("uploader").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("url", baseUrl(exchange) + "/videos/" + video.get("id").getAsString());
        item.addProperty("name", video.get("title").getAsString());
        item.addProperty("uploaderName", uploader);
        item.addProperty("uploaderUrl", baseUrl(exchange) + "/channels/"
                + URLEncoder.encode(uploader.toLowerCase(Locale.ROOT).replace(' ', '-'), StandardCharsets.UTF_8));
        item.addProperty("duration", video.get("duration").getAsLong());
        item.addProperty("streamType", video.get("streamType").getAsString());
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", mediaUrl(exchange, video.get("thumbnail").getAsString()));
        thumbnail.addProperty("width", 160);
        thumbnail.addProperty("height", 90);
        JsonArray thumbnails = new JsonArray();
        thumbnails.add(thumbnail);
        item.add("thumbnails", thumbnails);
        return item;
    }

    /** The address the client used, so the URLs handed out reach this server however it was addressed. */
    private static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static String mediaUrl(HttpExchange exchange, String file) {
        return baseUrl(exchange) + "/media/" + file;
    }

    private static String parameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".m4a")) {
            return "audio/mp4";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] body = new GsonBuilder().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
