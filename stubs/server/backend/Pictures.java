// Stand-in for the app's backend server (not the real server): makes the PNG pictures and the
// APK file it serves, both in memory and the same for the same name.
package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Pictures {

    private Pictures() {
    }

    /** A PNG of the given width, full size 400x300, filled with a colour from the name, with the lines drawn on it. */
    static byte[] png(String name, List<String> lines, int width) {
        int height = width * 3 / 4;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65536f;
        g.setColor(new Color(Color.HSBtoRGB(hue, 0.45f, 0.9f)));
        g.fillRect(0, 0, width, height);
        int size = Math.max(8, width / 16);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        g.setColor(Color.BLACK);
        int y = size + size / 2;
        for (String line : lines) {
            g.drawString(line, size / 2, y);
            y += size + size / 3;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A small valid zip (the APK) with one entry, AndroidManifest.xml, naming the version. */
    static byte[] apk(int versionCode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("AndroidManifest.xml");
            entry.setTimeLocal(LocalDateTime.of(2024, 1, 1, 0, 0));
            zip.putNextEntry(entry);
            String manifest = "<manifest package=\"cn.vellerex.watsons\" versionCode=\"" + versionCode + "\"/>\n";
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
