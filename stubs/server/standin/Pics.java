// Part of the stand-in for the app's own server, its altitude service, its GeoServer WMS hosts and
// the Tianditu WMTS hosts (see StandInServer): images, map tiles computed from the request, and geo maths.
package standin;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Random;

final class Pics {
    private static final double R = 20037508.342789244;

    static byte[] write(BufferedImage im, String fmt) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, fmt, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static BufferedImage read(byte[] b) {
        try {
            return b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** JPEG whose longest side is at most max; the original bytes if they are no readable image. */
    static byte[] scaled(byte[] src, int max) {
        BufferedImage im = read(src);
        if (im == null) return src;
        double k = Math.min(1.0, max / (double) Math.max(im.getWidth(), im.getHeight()));
        int w = Math.max(1, (int) Math.round(im.getWidth() * k)), h = Math.max(1, (int) Math.round(im.getHeight() * k));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(im, 0, 0, w, h, Color.WHITE, null);
        g.dispose();
        return write(out, "jpg");
    }

    /** A 100x100 symmetric 5x5 pattern avatar derived from the seed. */
    static byte[] identicon(String seed) {
        Random r = new Random(seed.hashCode());
        BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(240, 240, 240));
        g.fillRect(0, 0, 100, 100);
        g.setColor(Color.getHSBColor(r.nextFloat(), 0.6f, 0.8f));
        for (int y = 0; y < 5; y++)
            for (int x = 0; x < 3; x++)
                if (r.nextBoolean()) {
                    g.fillRect(x * 20, y * 20, 20, 20);
                    g.fillRect((4 - x) * 20, y * 20, 20, 20);
                }
        g.dispose();
        return write(im, "png");
    }

    /** WMS GetMap: altitude bands of the bbox tinted by layer; the record layer draws the records as dots. */
    static byte[] wms(String layers, double[] bb, int w, int h, boolean mercator, List<double[]> points) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        if (layers.contains("commit_view")) {
            Graphics2D g = im.createGraphics();
            g.setColor(new Color(230, 80, 40, 220));
            for (double[] ll : points) {
                double x = mercator ? ll[1] * R / 180 : ll[1];
                double y = mercator ? Math.log(Math.tan((90 + ll[0]) * Math.PI / 360)) * R / Math.PI : ll[0];
                int px = (int) ((x - bb[0]) / (bb[2] - bb[0]) * w), py = (int) ((bb[3] - y) / (bb[3] - bb[1]) * h);
                g.fillOval(px - 6, py - 6, 12, 12);
            }
            g.dispose();
            return write(im, "png");
        }
        // Every layer except the record layer becomes the same synthetic altitude shading, told
        // apart only by a hue taken from the layer-name hash. A real GeoServer renders each
        // layer's own data and style.
        float hue = (layers.hashCode() & 0xffff) / 65536f;
        for (int py = 0; py < h; py++)
            for (int px = 0; px < w; px++) {
                double x = bb[0] + (bb[2] - bb[0]) * (px + 0.5) / w, y = bb[3] - (bb[3] - bb[1]) * (py + 0.5) / h;
                double lng = mercator ? x * 180 / R : x, lat = mercator ? Math.atan(Math.sinh(y * Math.PI / R)) * 180 / Math.PI : y;
                int band = (int) (alt(lat, lng) / 200);
                im.setRGB(px, py, (140 << 24) | (Color.HSBtoRGB(hue, 0.6f, 0.5f + 0.1f * (band % 5)) & 0xffffff));
            }
        return write(im, "png");
    }

    /** Tianditu WMTS tile (web mercator x, y, z): terrain colours by altitude, or a transparent label grid. */
    static byte[] wmts(boolean labels, int tx, int ty, int z) {
        BufferedImage im = new BufferedImage(256, 256, labels ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        double n = Math.pow(2, z);
        for (int py = 0; py < 256; py++)
            for (int px = 0; px < 256; px++) {
                if (labels) {
                    // Label tiles carry only a faint line along their top and left edges, which
                    // marks the tile borders. Tianditu's label layers draw place names instead.
                    if (px == 0 || py == 0) im.setRGB(px, py, 0xC0FFFFFF);
                    continue;
                }
                double lng = (tx + px / 256.0) / n * 360 - 180;
                double lat = Math.atan(Math.sinh(Math.PI * (1 - 2 * (ty + py / 256.0) / n))) * 180 / Math.PI;
                double v = alt(lat, lng);
                int r = (int) Math.min(220, 40 + v / 25), g = (int) Math.max(60, 190 - v / 40);
                im.setRGB(px, py, (r << 16) | (g << 8) | 70);
            }
        return write(im, "png");
    }

    /** Altitude in metres: a smooth surface with a high plateau in the south-west of China. */
    static double alt(double lat, double lng) {
        double d = Math.hypot(lat - 31.5, (lng - 88) * 0.8);
        return Math.round((300 + 4500 * Math.exp(-d * d / 60) + 250 * Math.sin(lat * 0.7) * Math.cos(lng * 0.5)) * 10) / 10.0;
    }

    /** WGS-84 to GCJ-02 ({lat, lng}), the standard offset formula; unchanged outside China. */
    static double[] gcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lng};
        double a = 6378245.0, ee = 0.00669342162296594323, x = lng - 105, y = lat - 35;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave(x)
                + (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3
                + (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
        double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave(x)
                + (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3
                + (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
        double rad = lat / 180 * Math.PI, magic = 1 - ee * Math.sin(rad) * Math.sin(rad), sq = Math.sqrt(magic);
        dLat = dLat * 180 / ((a * (1 - ee)) / (magic * sq) * Math.PI);
        dLng = dLng * 180 / (a / sq * Math.cos(rad) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double wave(double x) {
        return (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
    }
}
