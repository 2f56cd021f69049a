// Stand-in for the app's API servers: one request as the endpoints read it (query, form or multipart fields, files, session user).
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parts of an HTTP request the endpoints use. Fields of a form or multipart body and of the
 * query string are looked up by param(name), body first.
 */
final class ApiRequest {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    final String method;
    final String path;
    final Map<String, String> query;
    final Map<String, String> form = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    final Map<String, String> headers;
    /** The signed-in user (from the session cookie), or null. */
    final String viewer;
    final String sessionToken;
    /** Whether the request came over TLS. */
    final boolean secure;

    ApiRequest(String method, String path, String rawQuery, Map<String, String> headers, byte[] body,
               Map<String, String> sessions, boolean secure) {
        this.method = method;
        this.secure = secure;
        this.path = path;
        this.query = parseUrlEncoded(rawQuery);
        this.headers = headers;
        String contentType = header("content-type").toLowerCase();
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        } else if (contentType.startsWith("multipart/form-data")) {
            Matcher boundary = BOUNDARY.matcher(header("content-type"));
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1));
            }
        }
        this.sessionToken = cookie("session");
        this.viewer = sessionToken == null ? null : sessions.get(sessionToken);
    }

    /** A field of the body, else of the query string, else "". */
    String param(String name) {
        String value = form.containsKey(name) ? form.get(name) : query.get(name);
        return value == null ? "" : value;
    }

    String header(String name) {
        String value = headers.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    private String cookie(String name) {
        for (String pair : header("cookie").split(";")) {
            String[] parts = pair.trim().split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return parts[1];
            }
        }
        return null;
    }

    static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] parts = pair.split("=", 2);
            out.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
        }
        return out;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Splits a multipart/form-data body into fields and files. */
    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (text.startsWith("--", partStart)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String partHeaders = text.substring(partStart, headerEnd);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
            Matcher name = PART_NAME.matcher(partHeaders);
            if (name.find()) {
                Matcher file = PART_FILE.matcher(partHeaders);
                if (file.find()) {
                    String type = "application/octet-stream";
                    for (String line : partHeaders.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            type = line.substring("content-type:".length()).trim();
                        }
                    }
                    files.put(name.group(1), new Upload(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8), type, content));
                } else {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    /** An uploaded file. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The file name reduced to characters that are safe in a URL path. */
        String safeName() {
            String name = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            return name.isEmpty() ? "file" : name;
        }
    }
}
