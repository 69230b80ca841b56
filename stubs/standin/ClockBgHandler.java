package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/**
 * Stand-in for the clock background server (digitalclock.clockvendor.example), which can't be
 * had: /digital_clock_bg.json answers the background list held in data/digital_clock_bg.json (the
 * shape RemoteClockBgBean reads), and /bg/RRGGBB.png, the images that list names, answers a small
 * PNG of that one colour. Any other path gets 404.
 */
public final class ClockBgHandler implements StandInServer.Handler {
    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws IOException {
        if ("/digital_clock_bg.json".equals(request.path)) {
            return new StandInServer.Response(200, "application/json",
                    Files.readAllBytes(Paths.get("stubs/standin/data/digital_clock_bg.json")));
        }
        if (request.path.matches("/bg/[0-9a-fA-F]{6}\\.png")) {
            BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(Integer.parseInt(request.path.substring(4, 10), 16)).getRGB();
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StandInServer.Response(200, "image/png", png.toByteArray());
        }
        return null;
    }
}
