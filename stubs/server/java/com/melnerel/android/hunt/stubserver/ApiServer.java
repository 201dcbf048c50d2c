/*
 * Serves the app's read-only requests from in-memory tables built once from the JSON data: the
 * constructor indexes users, posts, collections, session tokens and the post id of each comment,
 * replies included, and handle turns each request into a route over those tables. An Authorization
 * header must hold a known session token or the answer is 401; without one the requester is
 * anonymous, which only the notifications route refuses. Route builds each answer fresh through
 * the builder methods and wraps it in a one-key object; an HttpError becomes its status with an
 * error body, and any other runtime failure becomes 500.
 */
package com.melnerel.android.hunt.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntFunction;

/**
 * Stand-in for the product listing web API the app talks to: a small local HTTP server that
 * answers the app's GET requests from api-data.json (on the class path next to this class).
 * Each answer is computed from that data and the request. Post days are given in the data as
 * "days_ago" and turned into dates from the server's current local date. Nested users carry only
 * their flat fields; nested posts carry their flat fields, their user and current_user.
 */
public final class ApiServer {

    private static final String PREFIX = "/api/v1";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> collections = new LinkedHashMap<>();
    private final Map<Integer, Integer> commentPostIds = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final JsonArray notifications;
    private final HttpServer http;
    private final ExecutorService executor;

    private ApiServer(JsonObject data) throws IOException {
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(id(e), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            posts.put(id(e), e.getAsJsonObject());
            indexComments(e.getAsJsonObject().getAsJsonArray("comments"), id(e));
        }
        for (JsonElement e : data.getAsJsonArray("collections")) {
            collections.put(id(e), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("sessions")) {
            JsonObject s = e.getAsJsonObject();
            sessions.put(s.get("token").getAsString(), s.get("user_id").getAsInt());
        }
        notifications = data.getAsJsonArray("notifications");
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Loads api-data.json from the class path and starts serving on a free local port. */
    public static ApiServer start() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            if (in == null) {
                throw new IOException("api-data.json not found on the class path");
            }
            JsonObject data = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            ApiServer server = new ApiServer(data);
            server.http.start();
            return server;
        }
    }

    /** The base URL the app's endpoint is set to, e.g. "http://127.0.0.1:PORT/api/v1". */
    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Thrown by a route to answer with an error status. */
    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject body;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Integer me = null;
            if (auth != null) {
                me = sessions.get(auth.trim());
                if (me == null) {
                    throw new HttpError(401);
                }
            }
            if (!"GET".equals(ex.getRequestMethod())) {
                throw new HttpError(405);
            }
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(PREFIX + "/")) {
                throw new HttpError(404);
            }
            String[] parts = path.substring(PREFIX.length() + 1).split("/");
            body = route(parts, query(ex.getRequestURI().getRawQuery()), me);
        } catch (HttpError e) {
            status = e.status;
            body = new JsonObject();
            body.addProperty("error", status == 401 ? "unauthorized" : status == 404 ? "not_found" : "error");
        } catch (RuntimeException e) {
            status = 500;
            body = new JsonObject();
            body.addProperty("error", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String[] p, Map<String, String> q, Integer me) {
        String root = p[0];
        if (root.equals("posts") && p.length == 1) {
            String day = q.containsKey("day") ? q.get("day") : LocalDate.now().toString();
            JsonArray list = new JsonArray();
            for (JsonObject post : posts.values()) {
                if (day(post).equals(day)) {
                    list.add(postFlat(post, me));
                }
            }
            return wrap("posts", list);
        } else if (root.equals("posts") && p.length == 2) {
            return wrap("post", postFull(find(posts, p[1]), me));
        } else if (root.equals("posts") && p.length == 3 && p[2].equals("votes")) {
            JsonObject post = find(posts, p[1]);
            return wrap("votes", map(post.getAsJsonArray("voter_ids"), id -> vote(post, id, false, me)));
        } else if (root.equals("users") && p.length == 2) {
            return wrap("user", userFull(find(users, p[1]), "true".equals(q.get("with[collections]")), me));
        } else if (root.equals("collections") && p.length == 1) {
            boolean featuredOnly = "true".equals(q.get("search[featured]"));
            JsonArray list = new JsonArray();
            for (JsonObject c : collections.values()) {
                if (!featuredOnly || !c.get("featured_at").isJsonNull()) {
                    list.add(collectionFlat(c));
                }
            }
            return wrap("collections", list);
        } else if (root.equals("collections") && p.length == 2) {
            JsonObject c = find(collections, p[1]);
            JsonObject out = collectionFlat(c);
            out.add("posts", map(c.getAsJsonArray("post_ids"), id -> postFlat(posts.get(id), me)));
            return wrap("collection", out);
        } else if (root.equals("notifications") && p.length == 1) {
            if (me == null) {
                throw new HttpError(401);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : notifications) {
                if (e.getAsJsonObject().get("to_user_id").getAsInt() == me) {
                    list.add(notification(e.getAsJsonObject()));
                }
            }
            return wrap("notifications", list);
        }
        throw new HttpError(404);
    }

    // ---- builders --------------------------------------------------------------------------

    private JsonObject userFlat(int id) {
        JsonObject u = users.get(id);
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "name", "username", "headline", "image_url",
                "profile_url", "website_url", "created_at"}) {
            out.add(key, u.get(key));
        }
        return out;
    }

    private JsonObject userFull(JsonObject u, boolean withCollections, Integer me) {
        int id = id(u);
        JsonObject out = userFlat(id);
        JsonArray votes = new JsonArray();
        JsonArray submitted = new JsonArray();
        JsonArray makerOf = new JsonArray();
        for (JsonObject post : posts.values()) {
            if (contains(post.getAsJsonArray("voter_ids"), id)) {
                votes.add(vote(post, id, true, me));
            }
            if (post.get("user_id").getAsInt() == id) {
                submitted.add(postFlat(post, me));
            }
            if (contains(post.getAsJsonArray("maker_ids"), id)) {
                makerOf.add(postFlat(post, me));
            }
        }
        JsonArray followers = new JsonArray();
        for (JsonObject other : users.values()) {
            if (contains(other.getAsJsonArray("following_ids"), id)) {
                followers.add(userFlat(id(other)));
            }
        }
        JsonArray followings = map(u.getAsJsonArray("following_ids"), this::userFlat);
        JsonArray owned = new JsonArray();
        for (JsonObject c : collections.values()) {
            if (c.get("user_id").getAsInt() == id) {
                owned.add(collectionFlat(c));
            }
        }
        out.addProperty("votes_count", votes.size());
        out.addProperty("posts_count", submitted.size());
        out.addProperty("maker_of_count", makerOf.size());
        out.addProperty("followers_count", followers.size());
        out.addProperty("followings_count", followings.size());
        out.addProperty("collections_count", owned.size());
        out.add("votes", votes);
        out.add("posts", submitted);
        out.add("maker_of", makerOf);
        out.add("followers", followers);
        out.add("followings", followings);
        if (withCollections) {
            out.add("collections", owned);
        }
        return out;
    }

    private JsonObject postFlat(JsonObject post, Integer me) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "name", "tagline", "discussion_url", "redirect_url"}) {
            out.add(key, post.get(key));
        }
        out.addProperty("day", day(post));
        out.addProperty("created_at", createdAt(post));
        out.addProperty("votes_count", post.getAsJsonArray("voter_ids").size());
        out.addProperty("comments_count", countComments(post.getAsJsonArray("comments")));
        out.add("user", userFlat(post.get("user_id").getAsInt()));
        JsonObject currentUser = new JsonObject();
        currentUser.addProperty("voted", me != null && contains(post.getAsJsonArray("voter_ids"), me));
        out.add("current_user", currentUser);
        return out;
    }

    private JsonObject postFull(JsonObject post, Integer me) {
        int postId = id(post);
        JsonObject out = postFlat(post, me);
        JsonArray makerIds = post.getAsJsonArray("maker_ids");
        out.add("comments", comments(post.getAsJsonArray("comments"), post, null, makerIds));
        out.add("votes", map(post.getAsJsonArray("voter_ids"), id -> vote(post, id, false, me)));
        out.add("related_posts",
                map(post.getAsJsonArray("related_post_ids"), id -> postFlat(posts.get(id), me)));
        JsonArray links = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("related_links")) {
            JsonObject link = e.getAsJsonObject().deepCopy();
            link.addProperty("post_id", postId);
            links.add(link);
        }
        out.add("related_links", links);
        JsonArray installs = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("install_links")) {
            JsonObject link = e.getAsJsonObject().deepCopy();
            link.addProperty("post_id", postId);
            link.addProperty("created_at", createdAt(post));
            installs.add(link);
        }
        out.add("install_links", installs);
        out.add("makers", map(makerIds, this::userFlat));
        return out;
    }

    private JsonArray comments(JsonArray data, JsonObject post, Integer parentId, JsonArray makerIds) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data) {
            JsonObject c = e.getAsJsonObject();
            int userId = c.get("user_id").getAsInt();
            JsonArray replies = c.getAsJsonArray("replies");
            JsonObject comment = new JsonObject();
            comment.add("id", c.get("id"));
            comment.add("body", c.get("body"));
            comment.addProperty("created_at", createdAt(post));
            comment.addProperty("maker", contains(makerIds, userId));
            comment.addProperty("post_id", id(post));
            comment.addProperty("user_id", userId);
            if (parentId == null) {
                comment.add("parent_comment_id", JsonNull.INSTANCE);
            } else {
                comment.addProperty("parent_comment_id", parentId);
            }
            comment.add("user", userFlat(userId));
            comment.add("child_comments", comments(replies, post, id(c), makerIds));
            comment.addProperty("child_comments_count", replies.size());
            out.add(comment);
        }
        return out;
    }

    private JsonObject vote(JsonObject post, int userId, boolean withPost, Integer me) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id(post) * 100 + userId);
        out.addProperty("created_at", createdAt(post));
        out.addProperty("post_id", id(post));
        out.addProperty("user_id", userId);
        out.add("user", userFlat(userId));
        if (withPost) {
            out.add("post", postFlat(post, me));
        }
        return out;
    }

    private JsonObject collectionFlat(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "name", "title", "color", "background_image_url",
                "collection_url", "created_at", "updated_at", "featured_at"}) {
            out.add(key, c.get(key));
        }
        out.addProperty("posts_count", c.getAsJsonArray("post_ids").size());
        out.add("user", userFlat(c.get("user_id").getAsInt()));
        return out;
    }

    private JsonObject notification(JsonObject n) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "type", "sentence", "body", "seen"}) {
            out.add(key, n.get(key));
        }
        int refId = n.get("reference_id").getAsInt();
        JsonObject reference = new JsonObject();
        reference.addProperty("id", refId);
        reference.addProperty("post_id", "comment".equals(n.get("type").getAsString())
                ? commentPostIds.get(refId) : refId);
        out.add("reference", reference);
        out.add("from_user", userFlat(n.get("from_user_id").getAsInt()));
        out.add("to_user", userFlat(n.get("to_user_id").getAsInt()));
        return out;
    }

    // ---- helpers ---------------------------------------------------------------------------

    private void indexComments(JsonArray comments, int postId) {
        for (JsonElement e : comments) {
            commentPostIds.put(id(e), postId);
            indexComments(e.getAsJsonObject().getAsJsonArray("replies"), postId);
        }
    }

    private static int countComments(JsonArray comments) {
        int count = 0;
        for (JsonElement e : comments) {
            count += 1 + countComments(e.getAsJsonObject().getAsJsonArray("replies"));
        }
        return count;
    }

    private static LocalDate date(JsonObject post) {
        return LocalDate.now().minusDays(post.get("days_ago").getAsInt());
    }

    private static String day(JsonObject post) {
        return date(post).toString();
    }

    private static String createdAt(JsonObject post) {
        return date(post).atTime(8, 0).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static JsonObject find(Map<Integer, JsonObject> table, String rawId) {
        try {
            JsonObject found = table.get(Integer.parseInt(rawId));
            if (found != null) {
                return found;
            }
        } catch (NumberFormatException ignored) {
            // not a number: no such item
        }
        throw new HttpError(404);
    }

    private static JsonArray map(JsonArray ids, IntFunction<JsonElement> build) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(build.apply(id.getAsInt()));
        }
        return out;
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(name, value);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }
}
