// Stand-in for the app's API server (which cannot be had here): the content images it hands out and
// a plain per-pixel "repair" in place of its photo-repair model.
package apistub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class Images {

    /** A small PNG of one colour, picked from the name, so each content image looks its own. */
    static byte[] solidPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        return encode(img, "png");
    }

    /** The upload's format as a file extension (jpg, png, gif, bmp), or null when it is no image ImageIO reads. */
    static String format(byte[] data) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return null;
            String f = readers.next().getFormatName().toLowerCase();
            return f.equals("jpeg") ? "jpg" : f;
        }
    }

    /**
     * The "repaired" photo as JPEG: each channel stretched to the full 0-255 range (auto contrast);
     * type 3 (colouring) also gets a warm tint. Null when the upload cannot be decoded.
     */
    static byte[] repair(byte[] upload, int type) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(upload));
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        int[] min = {255, 255, 255}, max = {0, 0, 0};
        for (int p : px) {
            for (int c = 0; c < 3; c++) {
                int v = (p >> (16 - 8 * c)) & 0xff;
                min[c] = Math.min(min[c], v);
                max[c] = Math.max(max[c], v);
            }
        }
        double[] warm = type == 3 ? new double[]{1.12, 1.0, 0.82} : new double[]{1, 1, 1};
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < px.length; i++) {
            int rgb = 0;
            for (int c = 0; c < 3; c++) {
                int v = (px[i] >> (16 - 8 * c)) & 0xff;
                int range = max[c] - min[c];
                double s = range == 0 ? v : (v - min[c]) * 255.0 / range;
                rgb |= (int) Math.min(255, Math.round(s * warm[c])) << (16 - 8 * c);
            }
            out.setRGB(i % w, i / w, rgb);
        }
        return encode(out, "jpg");
    }

    private static byte[] encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
