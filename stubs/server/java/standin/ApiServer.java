// Stand-in for the app's API servers (every *.example host the app names): one JDK HttpServer answering by path.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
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
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves the app's API from in-memory state seeded from stubs/server/data.json (see Store). Hosts
 * don't matter: a hosts file maps each host the app names to this machine, and requests are routed
 * by path (and, for api_open.php, by its c and a parameters). Bodies that the app runs through
 * DigestUtils.decryptAes are sent AES-encrypted with the key in digest.properties. The endpoints
 * live in PostRoutes, CommentRoutes, CommunityRoutes, UserRoutes and MiscRoutes.
 * <p>
 * Run: {@code java -cp <test class path> standin.ApiServer [port] [data file]} (port 80 by
 * default).
 */
public class ApiServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data.json");
    /**
     * Key and self-signed certificate (CN and SAN d.api.demoapp.example, the app's one https host)
     * for startTls; the test JVM takes the same file as its trust store (surefire argLine).
     */
    public static final Path DEFAULT_KEY_STORE = Paths.get("stubs", "server", "standin.p12");
    private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();
    private static final String KEY_FILE = "/com/drararel/www/encrypt/digest.properties";
    private static final String API_OPEN = "/api/api_open.php";

    private final Store store;
    private final Properties keys = new Properties();
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private HttpServer server;
    private HttpsServer tlsServer;

    /** One endpoint: answers a request whose route key matched its pattern. */
    interface Handler {
        Reply handle(ApiRequest request, Matcher match);
    }

    public ApiServer(Path dataFile) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        store = new Store(data);
        try (InputStream in = ApiServer.class.getResourceAsStream(KEY_FILE)) {
            if (in == null) {
                throw new IOException(KEY_FILE + " not on the class path");
            }
            keys.load(in);
        }
        new PostRoutes(store).addTo(this);
        new CommentRoutes(store).addTo(this);
        new CommunityRoutes(store).addTo(this);
        new UserRoutes(store, this).addTo(this);
        new MiscRoutes(store).addTo(this);
        new MediaRoutes(store).addTo(this);
        new LegacyRoutes(store).addTo(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path dataFile = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA;
        new ApiServer(dataFile).start(port).startTls(443);
        System.out.println("stand-in API server on port " + port + " and TLS port 443");
    }

    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    /**
     * Serves the same endpoints over TLS on the port, with DEFAULT_KEY_STORE (the register calls of
     * RegisterModel and the login calls of LoginModel go to https). The TLS provider is the JVM's first (Conscrypt under Robolectric).
     */
    public ApiServer startTls(int port) throws IOException {
        try (InputStream in = Files.newInputStream(DEFAULT_KEY_STORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_STORE_PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            tlsServer = HttpsServer.create(new InetSocketAddress(port), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot set up TLS with " + DEFAULT_KEY_STORE, e);
        }
        tlsServer.createContext("/", this::handle);
        tlsServer.setExecutor(Executors.newCachedThreadPool());
        tlsServer.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (tlsServer != null) {
            tlsServer.stop(0);
        }
    }

    /** The last verify code sent to a phone number (what its owner would read in the SMS), or null. */
    public String lastVerifyCode(String phone) {
        synchronized (store) {
            String[] sent = store.verifyCodes.get(phone);
            return sent == null ? null : sent[0];
        }
    }

    /** A copy of the whole state, as data.json holds it plus what changed since. */
    public JsonObject state() {
        synchronized (store) {
            return store.data.deepCopy();
        }
    }

    /** Adds an endpoint; the pattern must match the whole route key (see routeKey). */
    void on(String regex, Handler handler) {
        patterns.add(Pattern.compile(regex));
        handlers.add(handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), String.join("; ", values)));
            byte[] body = readAll(exchange.getRequestBody());
            URI uri = exchange.getRequestURI();
            synchronized (store) {
                ApiRequest request = new ApiRequest(exchange.getRequestMethod(), uri.getPath(), uri.getRawQuery(),
                        headers, body, store.sessions, exchange instanceof HttpsExchange);
                reply = route(request);
            }
        } catch (RuntimeException e) {
            reply = Reply.error(500, e.toString());
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : (reply.encrypted ? encrypt(reply.body) : reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The path, except for api_open.php, which serves many endpoints told apart by its c and a
     * parameters: there the key is "/api/api_open.php/{c}/{a}".
     */
    private static String routeKey(ApiRequest request) {
        if (request.path.endsWith(API_OPEN)) {
            return API_OPEN + "/" + request.param("c") + "/" + request.param("a");
        }
        return request.path;
    }

    Reply route(ApiRequest request) {
        String key = routeKey(request);
        for (int i = 0; i < patterns.size(); i++) {
            Matcher match = patterns.get(i).matcher(key);
            if (match.matches()) {
                return handlers.get(i).handle(request, match);
            }
        }
        return Reply.notFound();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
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

    /** The plain text of an encrypt result (what DigestUtils.encryptAes sent), or null when it is none. */
    String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(keys.getProperty("aes.key"), true), "AES"),
                    new IvParameterSpec(keyBytes(keys.getProperty("aes.iv"), false)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The "sec" of a verify-code request: lowercase hex MD5 of device id + phone + time + salt (DigestUtils.buildSign). */
    String sign(String deviceId, String phone, String time) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((deviceId + phone + time + keys.getProperty("sign.salt")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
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

    /** One answer: a JSON text (sent AES-encrypted when encrypted) or raw bytes, with an optional cookie. */
    static final class Reply {
        final int status;
        final String body;
        final boolean encrypted;
        byte[] bytes;
        String contentType;
        String cookie;

        Reply(int status, String body, boolean encrypted) {
            this.status = status;
            this.body = body;
            this.encrypted = encrypted;
            this.contentType = encrypted ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
        }

        /** 200 with a body the app decrypts. */
        static Reply encrypted(JsonElement json) {
            return new Reply(200, json.toString(), true);
        }

        /** 200 with a body the app parses as it is. */
        static Reply plain(JsonElement json) {
            return new Reply(200, json.toString(), false);
        }

        static Reply error(int status, String message) {
            return new Reply(status, Store.object("code", status, "msg", message).toString(), false);
        }

        static Reply notFound() {
            return error(404, "not found");
        }

        static Reply raw(int status, String contentType, byte[] bytes) {
            Reply reply = new Reply(status, "", false);
            reply.contentType = contentType;
            reply.bytes = bytes;
            return reply;
        }

        Reply withCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }
    }
}
