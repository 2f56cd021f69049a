// Stand-in for the app's API servers (every *.example host the app names): one JDK HttpServer answering by path.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the app's API from in-memory data seeded from stubs/server/data.json. Hosts don't
 * matter: a hosts file maps each host the app names to this machine. Bodies that the app runs
 * through DigestUtils.decryptAes are sent AES-encrypted with the key in digest.properties.
 * <p>
 * Run: {@code java -cp <test class path> standin.ApiServer [port] [data file]} (port 80 by
 * default).
 */
public class ApiServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data.json");
    private static final String KEY_FILE = "/com/drararel/www/encrypt/digest.properties";

    private static final Pattern MENU = Pattern.compile("/public/list-appbar/app-android-[^/]+");
    private static final Pattern POST_LIST =
            Pattern.compile("/v2/topic/(list|feed)/([^/]+)/([^/-]+)-([^/]+)/[^/]+/(\\d+)-(\\d+)\\.json");

    private final JsonObject data;
    private final Properties keys = new Properties();
    private HttpServer server;

    public ApiServer(Path dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        try (InputStream in = ApiServer.class.getResourceAsStream(KEY_FILE)) {
            if (in == null) {
                throw new IOException(KEY_FILE + " not on the class path");
            }
            keys.load(in);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path dataFile = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA;
        new ApiServer(dataFile).start(port);
        System.out.println("stand-in API server on port " + port);
    }

    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI());
        } catch (RuntimeException e) {
            reply = new Reply(500, "{\"code\":500,\"msg\":\"" + e + "\"}", false);
        }
        byte[] body = (reply.encrypted ? encrypt(reply.body) : reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.encrypted ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    Reply route(String method, URI uri) {
        String path = uri.getPath();
        if (MENU.matcher(path).matches()) {
            return new Reply(200, data.get("menu").toString(), false);
        }
        Matcher m = POST_LIST.matcher(path);
        if (m.matches()) {
            return postList(m.group(1) + "/" + m.group(2), Long.parseLong(m.group(5)), Integer.parseInt(m.group(6)));
        }
        return notFound();
    }

    /**
     * One page of a post list: the posts whose type the list takes, newest first, from index np;
     * info.np is where the next page starts.
     */
    private Reply postList(String listKey, long np, int size) {
        JsonObject list = data.getAsJsonObject("lists").getAsJsonObject(listKey);
        if (list == null) {
            return notFound();
        }
        List<JsonElement> types = new ArrayList<>();
        list.getAsJsonArray("types").forEach(types::add);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            if (types.contains(post.getAsJsonObject().get("type"))) {
                posts.add(withUser(post.getAsJsonObject()));
            }
        }
        JsonArray page = new JsonArray();
        for (long i = np; i < Math.min(posts.size(), np + size); i++) {
            page.add(posts.get((int) i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", posts.size());
        info.addProperty("np", np + page.size());
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.add("list", page);
        out.add("top", new JsonArray());
        return new Reply(200, out.toString(), true);
    }

    /** A copy of the post with its author ("uid") expanded into the user object "u". */
    private JsonObject withUser(JsonObject post) {
        JsonObject copy = post.deepCopy();
        String uid = copy.has("uid") ? copy.remove("uid").getAsString() : null;
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                copy.add("u", user);
            }
        }
        return copy;
    }

    private static Reply notFound() {
        return new Reply(404, "{\"code\":404,\"msg\":\"not found\"}", false);
    }

    /** AES/CBC/PKCS5Padding, Base64: the codec of the app's DigestUtils, with the same key file. */
    String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(keys.getProperty("aes.key"), true), "AES"),
                    new IvParameterSpec(keyBytes(keys.getProperty("aes.iv"), false)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The UTF-8 bytes when they have a usable length, else the first 16 bytes of their SHA-256. */
    private static byte[] keyBytes(String value, boolean key) throws GeneralSecurityException {
        byte[] raw = value.getBytes(StandardCharsets.UTF_8);
        if (raw.length == 16 || key && (raw.length == 24 || raw.length == 32)) {
            return raw;
        }
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
    }

    static final class Reply {
        final int status;
        final String body;
        final boolean encrypted;

        Reply(int status, String body, boolean encrypted) {
            this.status = status;
            this.body = body;
            this.encrypted = encrypted;
        }
    }
}
