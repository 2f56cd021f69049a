// Stand-in for the app's media hosts (img.app.example, video.app.example): the images, GIFs, avatars and videos that the data names.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

import standin.ApiServer.Reply;

/**
 * Answers each media URL that the state names (by path, as every route) with a placeholder made
 * at start: one solid-colour PNG, JPEG or GIF, and a one-second MP4 whose one frame is that colour.
 */
final class MediaRoutes {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 180;
    private final Store store;
    private final byte[] png = image("png");
    private final byte[] gif = image("gif");
    private final byte[] jpg = image("jpg");
    private final byte[] mp4 = video(jpg);

    MediaRoutes(Store store) throws IOException {
        this.store = store;
    }

    void addTo(ApiServer server) {
        server.on("/.+\\.(png|jpg|gif|mp4)", this::media);
    }

    /** GET a media file that the state names; 404 for any other path. */
    private Reply media(ApiRequest request, Matcher match) {
        if (!names(store.data, request.path)) {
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

    /**
     * An MP4 (ISO base media file) of one video track, one second long, whose one sample is the
     * JPEG frame (sample entry "jpeg"): ftyp, mdat, then moov.
     */
    private static byte[] video(byte[] frame) {
        byte[] ftyp = box("ftyp", "isom", words(512), "isommp41");
        byte[] matrix = words(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = box("mvhd", words(0, 0, 0, 1000, 1000, 0x10000, 0x1000000, 0, 0), matrix, new byte[24], words(2));
        byte[] tkhd = box("tkhd", words(3, 0, 0, 1, 0, 1000, 0, 0, 0, 0), matrix, words(WIDTH << 16, HEIGHT << 16));
        byte[] mdhd = box("mdhd", words(0, 0, 0, 1000, 1000, 0x55C40000));
        byte[] hdlr = box("hdlr", words(0, 0), "vide", new byte[13]);
        byte[] vmhd = box("vmhd", words(1, 0, 0));
        byte[] dinf = box("dinf", box("dref", words(0, 1), box("url ", words(1))));
        // the visual sample entry: frame count 1, an empty compressor name, depth 24, no colour table
        byte[] entryTail = new byte[38];
        entryTail[1] = 1;
        entryTail[35] = 0x18;
        entryTail[36] = entryTail[37] = (byte) 0xFF;
        byte[] stsd = box("stsd", words(0, 1), box("jpeg", words(0, 1, 0, 0, 0, 0, WIDTH << 16 | HEIGHT,
                0x480000, 0x480000, 0), entryTail));
        byte[] stbl = box("stbl", stsd, box("stts", words(0, 1, 1, 1000)), box("stsc", words(0, 1, 1, 1, 1)),
                box("stsz", words(0, 0, 1, frame.length)), box("stco", words(0, 1, ftyp.length + 8)));
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", vmhd, dinf, stbl))));
        return ByteBuffer.allocate(ftyp.length + 8 + frame.length + moov.length).put(ftyp)
                .put(box("mdat", frame)).put(moov).array();
    }

    /** A box: its size, its type, then the parts (byte arrays as they are, texts in ASCII). */
    private static byte[] box(String type, Object... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object part : parts) {
            byte[] bytes = part instanceof String ? ((String) part).getBytes(StandardCharsets.US_ASCII) : (byte[]) part;
            body.write(bytes, 0, bytes.length);
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(body.toByteArray()).array();
    }

    /** Big-endian 32-bit words. */
    private static byte[] words(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }
}
