/*
 * Stand-in for the YouTube Data API v3 server, which can't be reached here: a small HTTP server on
 * 127.0.0.1 that answers GET /youtube/v3/playlistItems (playlistId, maxResults, pageToken) in the
 * API's JSON shape, paging through a JSON data file read at each request:
 * {"<playlistId>": [{"videoId": "...", "title": "...", "publishedAt": "2018-11-12T08:30:00Z"}, ...]}
 * where "daysAgo": n may stand for publishedAt, n days before the request. An unknown playlist
 * answers 404 and a page token that this server did not give answers 400, as the API does.
 */
package youtubeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves each playlist request from the data file, which is read anew every time. The constructor
 * starts the server on a free loopback port, getHost gives its base URL, and stop shuts it down.
 * handle takes the page token as a start offset, returns up to maxResults items from there, and
 * sends the end offset as nextPageToken while items remain.
 */
public class YouTubeDataApiStub implements HttpHandler {

    private final File dataFile;
    private final HttpServer server;

    /** Starts serving dataFile on a free port of 127.0.0.1. */
    public YouTubeDataApiStub(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/playlistItems", this);
        server.start();
    }

    /** What the app's youtube.api.host setting takes. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The key parameter is never read, unlike the real API, which refuses a request that
        // carries no API key or OAuth token.
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        JsonElement videos;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
            videos = JsonParser.parseReader(reader).getAsJsonObject().get(String.valueOf(query.get("playlistId")));
        }
        if (videos == null) {
            send(exchange, 404, error(404, "playlistNotFound"));
            return;
        }
        String pageToken = query.get("pageToken");
        int start;
        try {
            start = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken);
        } catch (NumberFormatException e) {
            send(exchange, 400, error(400, "invalidPageToken"));
            return;
        }
        int maxResults = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        JsonArray all = videos.getAsJsonArray();
        int end = Math.min(start + maxResults, all.size());
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject video = all.get(i).getAsJsonObject();
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.add("videoId", video.get("videoId"));
            JsonObject snippet = new JsonObject();
            snippet.add("publishedAt", video.has("daysAgo")
                    ? new JsonPrimitive(Instant.now().minus(video.get("daysAgo").getAsLong(), ChronoUnit.DAYS)
                            .truncatedTo(ChronoUnit.SECONDS).toString())
                    : video.get("publishedAt"));
            snippet.add("title", video.get("title"));
            snippet.addProperty("position", i);
            snippet.add("resourceId", resourceId);
            // Each item carries only kind and a snippet with a few fields, with no id or etag,
            // unlike the items of the real API.
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", maxResults);
        JsonObject response = new JsonObject();
        response.addProperty("kind", "youtube#playlistItemListResponse");
        if (end < all.size()) {
            response.addProperty("nextPageToken", String.valueOf(end));
        }
        response.add("pageInfo", pageInfo);
        response.add("items", items);
        send(exchange, 200, response);
    }

    private static JsonObject error(int code, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", reason);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
