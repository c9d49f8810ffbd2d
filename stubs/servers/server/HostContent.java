package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The host server's published content: the app version with its APK, and the slides (type 5 the
 * splash ad, type 3 the home banners) with their pictures.
 */
public class HostContent {

    /** A slide: its picture is served at imgSrc + "." + suffix. */
    public static class Slide {
        public final String id;
        public final int type;
        public final String title;
        public final String linkUrl;
        public final byte[] picture;

        public Slide(String id, int type, String title, String linkUrl, byte[] picture) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.linkUrl = linkUrl;
            this.picture = picture;
        }

        String imgSrc() {
            return "/upload/slides/" + id;
        }
    }

    /** The released version, its notes and the APK served at /download/&lt;apkName&gt;.apk. */
    public String version = "1.5.6";
    public String versionMessage = "";
    public String apkName = "app";
    public byte[] apk = new byte[0];
    public final List<Slide> slides = new CopyOnWriteArrayList<>();
    private final HostServer server;

    HostContent(HostServer server) {
        this.server = server;
        server.route("/csp_marketing_web/api/unAuthBus/version", request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", "0000");
            reply.put("version", version);
            reply.put("url", server.url() + "/download/" + apkName + ".apk");
            reply.put("message", versionMessage);
            reply.put("apkName", apkName);
            return reply;
        });
        server.route("/csp_marketing_web/api/unAuthBus/getAppSlides", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Slide slide : slides) {
                if (String.valueOf(slide.type).equals(request.param("type"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", slide.id);
                    row.put("title", slide.title);
                    row.put("linkUrl", slide.linkUrl);
                    row.put("imgSrc", slide.imgSrc());
                    // the picture's format, as its bytes tell it
                    String suffix = ImageIO.getImageReaders(ImageIO.createImageInputStream(
                            new ByteArrayInputStream(slide.picture))).next().getFormatName().toUpperCase();
                    row.put("picSuffix", suffix);
                    list.add(row);
                    server.route(slide.imgSrc() + "." + suffix.toLowerCase(), picture -> slide.picture);
                }
            }
            return list;
        });
    }

    /** Publishes a version: the app finds it newer than its own when it is. apkName is without ".apk". */
    public void release(String version, String message, String apkName, byte[] apk) {
        this.version = version;
        this.versionMessage = message;
        this.apkName = apkName;
        this.apk = apk;
        server.route("/download/" + apkName + ".apk", request -> this.apk);
    }

    /** A plain picture of one colour, as PNG bytes. */
    public static byte[] png(int width, int height, Color color) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
