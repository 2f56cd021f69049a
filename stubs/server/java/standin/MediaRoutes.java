// Stand-in for the app's media hosts (img.app.example, video.app.example): the images, GIFs, avatars and videos that the data names.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

import standin.ApiServer.Reply;

/**
 * Answers each media URL that the state names (by path, as every route) with a placeholder made
 * at start (one solid-colour PNG, JPEG or GIF), and the placeholder video of stubs/server/media.
 */
final class MediaRoutes {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 180;
    private final Store store;
    private final byte[] png = image("png");
    private final byte[] gif = image("gif");
    private final byte[] jpg = image("jpg");
    private final byte[] mp4 = Files.readAllBytes(LegacyRoutes.MEDIA.resolve("placeholder.mp4"));

    MediaRoutes(Store store) throws IOException {
        this.store = store;
    }

    void addTo(ApiServer server) {
        server.on("/.+\\.(png|jpg|gif|mp4)", this::media);
    }

    /**
     * GET a media file that the state names, or the _6 size of an older post's _2 picture (what
     * the older lists ask for); 404 for any other path.
     */
    private Reply media(ApiRequest request, Matcher match) {
        if (!names(store.data, request.path) && !names(store.data, request.path.replaceFirst("_6\\.jpg$", "_2.jpg"))) {
            return Reply.notFound();
        }
        switch (match.group(1)) {
            case "png":
                return Reply.raw(200, "image/png", png);
            case "jpg":
                return Reply.raw(200, "image/jpeg", jpg);
            case "gif":
                return Reply.raw(200, "image/gif", gif);
            default:
                return Reply.raw(200, "video/mp4", mp4);
        }
    }

    /** Whether a text in the element is an http URL with the path. */
    private static boolean names(JsonElement element, String path) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (names(item, path)) {
                    return true;
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : ((JsonObject) element).entrySet()) {
                if (names(field.getValue(), path)) {
                    return true;
                }
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("http")) {
            try {
                return path.equals(new URI(element.getAsString()).getPath());
            } catch (URISyntaxException e) {
                return false;
            }
        }
        return false;
    }

    /** The solid grey image in the format (png, gif or jpg). */
    private static byte[] image(String format) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        int[] grey = new int[WIDTH * HEIGHT];
        Arrays.fill(grey, 0x9E9E9E);
        image.setRGB(0, 0, WIDTH, HEIGHT, grey, 0, WIDTH);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
